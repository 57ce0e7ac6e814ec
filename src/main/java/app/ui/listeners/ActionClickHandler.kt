/*
 * Routes many unrelated click, callback and database actions through one Function1, where the
 * constructor's kind picks the branch and host and data are captured up front. The single invoke
 * argument arrives at call time and means something different in each branch: a View, a Uri, a
 * Drawable, a Throwable or a database connection. Every branch casts host, data and that argument
 * to the types it needs, so a handler built with mismatched values throws ClassCastException when
 * invoked. All branches return Unit except kind 11, which runs a query and returns the rows as a
 * list of News.
 */
package app.ui.listeners

import app.util2.EventTracker
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.adapter.CommentActions
import app.db.dao.FcmPushDao2
import app.db.dao.TopNewsDaoImpl
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.util.CursorUtil
import app.dispatch3.DispatchRunnable2
import app.election.holder.ElectionDiscussHolder
import app.model.reaction.ClickAction
import app.mycontent.detail.NewsErrorHandler
import app.news.detail.NewsNavigator
import app.share.ShareTitleProvider
import app.ui.actions.NewsDetailHolder
import app.ui.actions.NewsLastParagraphViewHolder
import app.ui.actions2.ShareOrCopyAction
import databinding.NoticePermissionDialogBinding as NoticeHolder
import app.ui.binding.RecommendHolder
import app.ui.binding.WebDetailHolder
import app.util.ContextUtils
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionDialog
import com.gallatra.android.novanews.ui.mycontent.MyContentActivity
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.detail.NewsContentWebFragment
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.push.MorningNightPaperActivity
import com.gallatra.android.novanews.ui.relate.RelateNewsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import kotlinx.coroutines.launch

/**
 * The three constructor values must be chosen to fit kind; for example, kind 11 needs host to be
 * SQL text and data a LongArray, while kind 4 needs a ShareAppActivity host and ShareTitleProvider
 * data.
 */
class ActionClickHandler(
    val kind: Int,
    val host: Any?,
    val data: Any?
) : Function1<Any?, Any?> {

    /**
     * The when is the whole body, so whatever value a branch ends with becomes the return value of
     * invoke.
     */
    override fun invoke(second: Any?): Any? = when (kind) {

        0 -> { // ReplyCommentViewHolder click
            (host as ReplyCommentViewHolder).onClickListener(
                second as View, data as ReplyComment, ClickAction.CLICK_COMMENT_REPLY
            )
            // Ending each branch with Unit makes the when yield Unit for every kind but 11.
            Unit
        }

        1 -> { // NewsDetailHolder: open video link
            // Opens the link screen from the holder's activity using the news item's videoId.
            NewsLinkActivity.Companion.open(
                (host as NewsDetailHolder).activity, (data as News).videoId
            )
            Unit
        }

        2 -> { // NewsLastParagraphViewHolder comment click
            (host as NewsLastParagraphViewHolder).onClickListener(
                second as View,
                (data as ParagraphModel.NewsLastParagraph).news,
                ClickAction.CLICK_NEW_LIST_COMMENT
            )
            Unit
        }

        3 -> { // ElectionDiscussHolder jump
            val context = (host as ElectionDiscussHolder).binding.root.context
            val news = data as News
            // Inside MyContentActivity the holder's own listener handles the click as CLICK_NEW;
            // in any other context a deep link is built instead.
            if (context is MyContentActivity) {
                host.onClickListener(second as View, news, ClickAction.CLICK_NEW)
            } else {
                (host.binding.root.context as? FragmentActivity)?.let { activity ->
                    val state = NewsNavigator.DeepLinkParams().also {
                        it.id = news.id
                        it.objType = news.objType
                        it.newsId = news.newsId
                        // pageCode, upEventFrom, eventTag and sourceType are fixed literals
                        // marking this navigation as coming from the election schedule post; only
                        // id, objType and newsId vary with the item.
                        it.pageCode = 100020
                        it.upEventFrom = "Post"
                        it.eventTag = "election_schedule"
                        it.sourceType = 7
                    }
                    NewsNavigator.open(activity, state)
                }
            }
            Unit
        }

        4 -> { // ShareAppActivity: share to Instagram
            val activity = host as ShareAppActivity
            // prepareShare runs before the share action is built and handed to shareTo.
            activity.prepareShare()
            activity.shareTo(
                "Instagram",
                ShareOrCopyAction(
                    activity = activity,
                    newsInfo = data as ShareTitleProvider,
                    downloadTargetUri = second as Uri,
                    type = 1
                )
            )
            Unit
        }

        // Posting hands the work to the Handler's thread, so the callback in data runs there later
        // rather than on the caller's thread; the drawable may be null.
        5 -> { // post the drawable callback on the handler
            (host as Handler).post(
                DispatchRunnable2(8, data as Function1<Any, Any>, second as Drawable?)
            )
            Unit
        }

        6 -> { // UserReactionAndPostFragment error handling
            val fragment = host as UserReactionAndPostFragment
            // The error handler runs as a coroutine in the fragment's lifecycleScope, so it is
            // cancelled if the fragment's lifecycle is destroyed before it finishes.
            fragment.lifecycleScope.launch(
                block = NewsErrorHandler(fragment, second as Throwable, data as Function2<Any?, Throwable, Unit>)
            )
            Unit
        }

        7 -> { // NewsContentWebFragment seeFull
            val fragment = host as NewsContentWebFragment
            val holder = data as WebDetailHolder
            // Nothing happens when the container already reports full content.
            if (!holder.container.isFullContent) {
                EventTracker.instance.logAnalyticsEvent("WebDetail_See_Full")
                // Switches the web view to full-page mode and hides the see-full button and the
                // cover.
                holder.webView.fullPageMode = true
                holder.tvSeeFullPage.visibility = View.GONE
                holder.viewCover.visibility = View.GONE
                fragment.seeFullExpanded = true
                val pending = fragment.pendingHeight
                val current = holder.webView.webViewHeight
                // The height is only ever raised: pending 2400 with current 1800 sets 2400, while
                // pending 0 or 1500 leaves 1800 in place.
                if (pending > 0 && pending > current) {
                    holder.webView.webViewHeight = pending
                }
                // The scroll offset must be read before the container is reset to 0, or it would
                // be lost; the offset then moves to the web view, so container scrollY 600 becomes
                // container 0 and web view 600.
                fragment.savedScrollY = holder.container.getScrollY()
                fragment.restoreScroll = true
                // Aborting the scroller both before and after scrollTo stops any running fling so
                // it cannot move the container again after the reset.
                holder.container.scroller.abortAnimation()
                holder.container.scrollTo(0, 0)
                holder.container.scroller.abortAnimation()
                holder.webView.scrollTo(0, fragment.savedScrollY)
            }
            Unit
        }

        8 -> { // RecommendHolder
            val recommendHolder = host as RecommendHolder
            // Nothing happens unless the view's context unwraps to a FragmentActivity.
            val activity = ContextUtils.unwrapActivity(recommendHolder.root.context)
            if (activity != null && activity is FragmentActivity) {
                val news = data as News
                // The recommend event is logged before navigation starts.
                RecommendModuleActionEvent.onEvent(
                    "foryou", "google_trend", "click", news
                )
                // History items tag the navigation "historyToday"; every other item tags it
                // "foryou".
                val execId = if (news.isHistoryNews) "historyToday" else "foryou"
                NewsNavigator.open(
                    activity,
                    NewsNavigator.DeepLinkParams().also {
                        it.id = news.id
                        it.newsId = news.newsId
                        it.upEventFrom = "DailyTrend"
                        it.eventTag = execId
                    }
                )
            }
            Unit
        }

        9 -> { // CommentActions.ContentActionHolder
            (host as CommentActions.ContentActionHolder).onClickListener(
                second as View, data as UserContent, CommentActions.ContentType.CONTENT
            )
            Unit
        }

        10 -> { // FcmPush insert
            (host as FcmPushDao2).insertionAdapter.insert(
                second as DbConnection, data as FcmPush
            )
            Unit
        }

        // Runs the SQL in host on the connection passed as the argument, binding the ids in data,
        // and returns every matching row as News.
        11 -> { // query news rows by ids
            val ids = data as LongArray
            // The SQL is expected to contain one placeholder per id in data.
            val stmt = (second as DbConnection).prepare(host as String)
            val result = ArrayList<News>()
            try {
                // Parameters are 1-based, so ids [5, 9] bind placeholder 1 to 5 and placeholder 2
                // to 9.
                ids.forEachIndexed { i, v -> stmt.bindLong(i + 1, v) }
                // Each column index is looked up by name once, before the row loop, and then
                // reused for every row, so the column order of the query does not matter.
                val cNewsId = CursorUtil.columnIndex(stmt, "news_id")
                val cTitle = CursorUtil.columnIndex(stmt, "title")
                val cOrgImgUrl = CursorUtil.columnIndex(stmt, "org_img_url")
                val cImgUrl = CursorUtil.columnIndex(stmt, "img_url")
                val cContent = CursorUtil.columnIndex(stmt, "content")
                val cLinkUrl = CursorUtil.columnIndex(stmt, "link_url")
                val cAuthor = CursorUtil.columnIndex(stmt, "author")
                val cType = CursorUtil.columnIndex(stmt, "type")
                val cNewsType = CursorUtil.columnIndex(stmt, "news_type")
                val cLikeCount = CursorUtil.columnIndex(stmt, "like_count")
                val cPublishTime = CursorUtil.columnIndex(stmt, "publish_time")
                val cVideoId = CursorUtil.columnIndex(stmt, "video_id")
                val cMediaId = CursorUtil.columnIndex(stmt, "media_id")
                val cMediaName = CursorUtil.columnIndex(stmt, "media_name")
                val cMediaIconUrl = CursorUtil.columnIndex(stmt, "media_icon_url")
                val cFollowed = CursorUtil.columnIndex(stmt, "followed")
                val cCommentCount = CursorUtil.columnIndex(stmt, "comment_count")
                val cIsRead = CursorUtil.columnIndex(stmt, "is_read")
                val cIsShown = CursorUtil.columnIndex(stmt, "is_shown")
                val cMediaHomeUrl = CursorUtil.columnIndex(stmt, "media_home_url")
                val cContentTotalLength = CursorUtil.columnIndex(stmt, "content_total_length")
                val cFullContent = CursorUtil.columnIndex(stmt, "full_content")
                val cVoiceId = CursorUtil.columnIndex(stmt, "voice_id")
                val cPushShown = CursorUtil.columnIndex(stmt, "push_shown")
                val cThumbnailUrl = CursorUtil.columnIndex(stmt, "thumbnail_url")
                val cTopicId = CursorUtil.columnIndex(stmt, "topic_id")
                val cDuplicateShow = CursorUtil.columnIndex(stmt, "duplicate_show")
                val cHotWordFlag = CursorUtil.columnIndex(stmt, "hot_word_flag")
                val cShareCount = CursorUtil.columnIndex(stmt, "share_count")
                val cIsLiked = CursorUtil.columnIndex(stmt, "is_liked")
                val cReadCount = CursorUtil.columnIndex(stmt, "read_count")
                val cCreateTime = CursorUtil.columnIndex(stmt, "create_time")
                val cUpdateTime = CursorUtil.columnIndex(stmt, "update_time")
                val cTags = CursorUtil.columnIndex(stmt, "tags")
                val cCategoryId = CursorUtil.columnIndex(stmt, "category_id")
                val cAreaKeywords = CursorUtil.columnIndex(stmt, "area_keywords")
                val cImageSize = CursorUtil.columnIndex(stmt, "image_size")
                val cHotComment = CursorUtil.columnIndex(stmt, "hot_comment")
                val cIsWebView = CursorUtil.columnIndex(stmt, "is_web_view")
                val cArticleTags = CursorUtil.columnIndex(stmt, "article_tags")
                val cCoverList = CursorUtil.columnIndex(stmt, "cover_list")
                val cCustomInfo = CursorUtil.columnIndex(stmt, "custom_info")
                val cHotTags = CursorUtil.columnIndex(stmt, "hot_tags")
                val cCategoryTags = CursorUtil.columnIndex(stmt, "category_tags")
                val cPushGroup = CursorUtil.columnIndex(stmt, "push_group")
                val cCommentatorList = CursorUtil.columnIndex(stmt, "commentator_list")
                val cLastReadTime = CursorUtil.columnIndex(stmt, "last_read_time")
                val cContentType = CursorUtil.columnIndex(stmt, "content_type")
                val cResId = CursorUtil.columnIndex(stmt, "res_id")
                val cShowFragment = CursorUtil.columnIndex(stmt, "show_fragment")
                val cAreaList = CursorUtil.columnIndex(stmt, "area_list")
                val cSummary = CursorUtil.columnIndex(stmt, "summary")
                val cObjType = CursorUtil.columnIndex(stmt, "obj_type")
                val cUserContent = CursorUtil.columnIndex(stmt, "user_content")
                val cElectionContent = CursorUtil.columnIndex(stmt, "election_content")
                val cAiRewriteFlag = CursorUtil.columnIndex(stmt, "ai_rewrite_flag")
                val cNewsSourceTitle = CursorUtil.columnIndex(stmt, "news_source_title")
                val cDayTime = CursorUtil.columnIndex(stmt, "day_time")
                val cDescription = CursorUtil.columnIndex(stmt, "description")
                val cSimilarityFlag = CursorUtil.columnIndex(stmt, "similarity_flag")
                val cCollectionCount = CursorUtil.columnIndex(stmt, "collection_count")
                val cNeedReporting = CursorUtil.columnIndex(stmt, "need_reporting")
                val cPushType = CursorUtil.columnIndex(stmt, "push_type")
                val cEventId = CursorUtil.columnIndex(stmt, "event_id")
                val cRecommendType = CursorUtil.columnIndex(stmt, "recommend_type")
                val cStateName = CursorUtil.columnIndex(stmt, "state_name")
                val cCityName = CursorUtil.columnIndex(stmt, "city_name")
                val cIso = CursorUtil.columnIndex(stmt, "iso")
                val cIsInterest = CursorUtil.columnIndex(stmt, "is_interest")
                val cHistoryFlag = CursorUtil.columnIndex(stmt, "is_history")
                val cBatchId = CursorUtil.columnIndex(stmt, "batch_id")
                val cCopyrighted = CursorUtil.columnIndex(stmt, "copyrighted")
                val cEndText = CursorUtil.columnIndex(stmt, "end_text")
                val cClickReport = CursorUtil.columnIndex(stmt, "click_report")
                val cAngryCount = CursorUtil.columnIndex(stmt, "angry_count")
                val cInterestedCount = CursorUtil.columnIndex(stmt, "interested_count")
                val cNotInterestedCount = CursorUtil.columnIndex(stmt, "not_interested_count")
                val cSurprisedCount = CursorUtil.columnIndex(stmt, "surprised_count")
                val cIsFake = CursorUtil.columnIndex(stmt, "is_fake")
                val cMediaType = CursorUtil.columnIndex(stmt, "media_type")
                val cId = CursorUtil.columnIndex(stmt, "id")
                val cRequestId = CursorUtil.columnIndex(stmt, "requestId")
                // Each step moves to the next row; when no rows match, the loop never runs and an
                // empty list is returned.
                while (stmt.step()) {
                    // Arguments are positional and must follow the News constructor's order.
                    // Integer columns are read as Long and narrowed with toInt(), so a stored
                    // 3000000000 becomes -1294967296. Only full_content and need_reporting are
                    // checked for SQL NULL and mapped to Kotlin null.
                    val n = News(
                        stmt.getLong(cNewsId),
                        stmt.getText(cTitle),
                        stmt.getText(cOrgImgUrl),
                        stmt.getText(cImgUrl),
                        stmt.getText(cContent),
                        stmt.getText(cLinkUrl),
                        stmt.getText(cAuthor),
                        stmt.getText(cType),
                        stmt.getText(cNewsType),
                        stmt.getLong(cLikeCount).toInt(),
                        stmt.getLong(cPublishTime),
                        stmt.getText(cVideoId),
                        stmt.getLong(cMediaId).toInt(),
                        stmt.getText(cMediaName),
                        stmt.getText(cMediaIconUrl),
                        stmt.getLong(cFollowed).toInt(),
                        stmt.getLong(cCommentCount).toInt(),
                        stmt.getLong(cIsRead).toInt(),
                        stmt.getLong(cIsShown).toInt(),
                        stmt.getText(cMediaHomeUrl),
                        stmt.getLong(cContentTotalLength).toInt(),
                        if (stmt.isNull(cFullContent)) null else stmt.getText(cFullContent),
                        stmt.getText(cVoiceId),
                        stmt.getLong(cPushShown).toInt(),
                        stmt.getText(cThumbnailUrl),
                        stmt.getText(cTopicId),
                        stmt.getLong(cDuplicateShow).toInt(),
                        stmt.getLong(cHotWordFlag).toInt(),
                        stmt.getLong(cShareCount).toInt(),
                        stmt.getLong(cIsLiked).toInt(),
                        stmt.getLong(cReadCount).toInt(),
                        stmt.getLong(cCreateTime),
                        stmt.getLong(cUpdateTime),
                        stmt.getText(cTags),
                        stmt.getLong(cCategoryId).toInt(),
                        stmt.getText(cAreaKeywords),
                        stmt.getText(cImageSize),
                        stmt.getText(cHotComment),
                        stmt.getLong(cIsWebView).toInt(),
                        stmt.getText(cArticleTags),
                        stmt.getText(cCoverList),
                        stmt.getText(cCustomInfo),
                        stmt.getText(cHotTags),
                        stmt.getText(cCategoryTags),
                        stmt.getLong(cPushGroup).toInt(),
                        stmt.getText(cCommentatorList),
                        stmt.getLong(cLastReadTime),
                        stmt.getLong(cContentType).toInt(),
                        stmt.getLong(cResId).toInt(),
                        stmt.getLong(cShowFragment).toInt(),
                        stmt.getText(cAreaList),
                        stmt.getText(cSummary),
                        stmt.getLong(cObjType).toInt(),
                        stmt.getText(cUserContent),
                        stmt.getText(cElectionContent),
                        stmt.getLong(cAiRewriteFlag).toInt(),
                        stmt.getText(cNewsSourceTitle),
                        stmt.getLong(cDayTime),
                        stmt.getText(cDescription),
                        stmt.getLong(cSimilarityFlag).toInt(),
                        stmt.getLong(cCollectionCount).toInt(),
                        if (stmt.isNull(cNeedReporting)) null else stmt.getLong(cNeedReporting).toInt(),
                        stmt.getLong(cPushType).toInt(),
                        stmt.getText(cEventId),
                        stmt.getText(cRecommendType),
                        stmt.getText(cStateName),
                        stmt.getText(cCityName),
                        stmt.getText(cIso),
                        stmt.getLong(cIsInterest).toInt(),
                        stmt.getText(cHistoryFlag),
                        stmt.getText(cBatchId),
                        stmt.getLong(cCopyrighted).toInt(),
                        stmt.getText(cEndText),
                        stmt.getLong(cClickReport).toInt(),
                        stmt.getLong(cAngryCount).toInt(),
                        stmt.getLong(cInterestedCount).toInt(),
                        stmt.getLong(cNotInterestedCount).toInt(),
                        stmt.getLong(cSurprisedCount).toInt(),
                        stmt.getLong(cIsFake).toInt(),
                        stmt.getLong(cMediaType).toInt()
                    ).apply {
                        // id and requestId are not constructor parameters, so they are set on the
                        // new object afterwards.
                        id = stmt.getLong(cId)
                        requestId = stmt.getText(cRequestId)
                    }
                    result.add(n)
                }
                // The list is the value of the try block; the finally still closes the statement
                // if binding or mapping throws.
                result
            } finally {
                stmt.close()
            }
        }

        12 -> { // TopNewsDaoImpl insert
            val dao = host as TopNewsDaoImpl
            // Inserts the whole list of entities through the DAO's insert adapter on the
            // connection passed at call time.
            dao.insertAdapter.insert(second as DbConnection, data as List<TopNewsViewEntity>)
            Unit
        }

        13 -> { // NoticePermissionDialog skip
            val noticeHolder = host as NoticeHolder
            // The skip only counts while the second-check layout is visible; otherwise the tap is
            // ignored.
            if (noticeHolder.clSecondCheck.getVisibility() == View.VISIBLE) {
                val dialog = data as NoticePermissionDialog
                EventTracker.instance
                    .logEventWithTwoParams("Notification_ABtest_Old_Skip", "location", dialog.trackingLocation())
                // proceed runs only while the dialog is not yet confirmed, so a skip after
                // confirmation only logs the event.
                if (!dialog.isConfirmed) {
                    dialog.proceed()
                }
            }
            Unit
        }

        14 -> { // MorningNight
            (host as MorningNightPaperActivity).openNews(data as News)
            Unit
        }

        else -> { // RelateNewsActivity
            // Any kind outside 0 to 14, negative values included, lands here; the click is logged
            // before the related-news screen starts from the TextView's context.
            EventTracker.instance.logAnalyticsEvent("NewsList_RelatedNews_Click")
            RelateNewsActivity.Companion.start(
                (host as TextView).context, (data as News).newsId
            )
            Unit
        }
    }
}
