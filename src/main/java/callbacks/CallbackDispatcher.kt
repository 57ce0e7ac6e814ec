/*
 * Runs one of eighteen callbacks behind a single Function1, chosen by the integer kind fixed at
 * construction. The callback works on the object held in target. Each case casts target and the
 * invoke argument to the types it expects, so a dispatcher must be built with a target whose class
 * matches its kind, and invoked with an argument of the type that case reads. Most cases react to
 * a click, a loaded list, an error or an event bus message by updating a view model, dialog,
 * fragment or activity, and they return Unit. Kind 1 differs: it runs a query on the given
 * database connection and returns the list of News rows. The dispatcher keeps no state of its own
 * beyond target and kind; all effects land on the target, on MMKV storage, on analytics events or
 * on the static MainLocalFragment.refreshSource.
 */
package callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.util2.EventTracker
import analytics.AppStoreUtils
import actions.ListCommitCallback
import app.location.CityLocator
import app.push.BasePushActivity
import app.share2.ShareItemType
import app.ui.binding.FavorNewsBinding
import app.ui.binding.GuideBinding
import app.ui.binding.PostBinding
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.core.eventbus.UnlockScreenEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ThirdAuthModel
import com.gallatra.android.novanews.network.rsp.UpdateVersion
import com.gallatra.android.novanews.ui.dialog.CameraPermissionDialog
import com.gallatra.android.novanews.ui.dialog.LocalAcceptNoticeTipDialog
import com.gallatra.android.novanews.ui.dialog.MainPostGuideDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.ReactionDetailDialog
import com.gallatra.android.novanews.ui.dialog.ReportUserDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.UpdateDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionDiscussFactionFragment
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsFragment
import com.tencent.mmkv.MMKV
import json.GsonProvider
import app.coroutine.CoroutineLauncher
import app.db.util.CursorUtil
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.sqlite.SQLiteStatement as DbStatement

/**
 * Function1 that holds a target object and a kind code, and runs the
 * callback selected by [kind] against [target].
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Every branch uses an unchecked `as` cast, so a target or argument of the wrong class throws
     * ClassCastException instead of being ignored. Any kind outside 0 through 17, including
     * negative values, falls to the else branch, which expects an UnlockScreenEvent.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 runs on failure and ignores the Throwable, which may be null. postValue hands a
        // fresh empty ArrayList to resultList's observers on the main thread, replacing whatever
        // list they last received.
        0 -> (p1 as Throwable?).let { (target as SearchViewModel).resultList.postValue(ArrayList()); Unit }
        // Loads the news of the city given in target, skipping duplicates and items marked as not interesting.
        1 -> (p1 as DbConnection).let { connection ->
            val str = target as String
            // The subquery narrows city_news to the bound city before the join. GROUP BY
            // news.news_id returns each news once even if several city_news rows point to it;
            // SQLite then takes res_id and city_news.id from one row of that group. ORDER BY
            // is_read ASC puts unread (0) before read (1), then keeps city_news insertion order. A
            // NULL is_interest makes `!= 1` evaluate to NULL, so such rows are dropped along with
            // those equal to 1.
            val _stmt: DbStatement = connection.prepare("SELECT news.*, city_news.res_id as res_id FROM (select * from city_news where city_news.city_name== ?) as city_news INNER JOIN news ON city_news.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 Group by news.news_id ORDER BY news.is_read ASC, city_news.id ASC")
            // The try/finally closes the statement even when a column lookup or a row read throws;
            // the connection itself belongs to the caller and stays open.
            try {
                var _argIndex: Int = 1
                // SQLite parameters are 1-based, so index 1 binds the city name to the only `?` in
                // the query.
                _stmt.bindText(_argIndex, str)
                // All column positions are resolved once, before the first step, so each row is
                // read by fixed index. Every name below must exist in the result set of the query
                // above.
                val _cursorIndexOfNewsId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "news_id")
                val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "title")
                val _cursorIndexOfOrgImgUrl: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "org_img_url")
                val _cursorIndexOfImgUrl: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "img_url")
                val _cursorIndexOfContent: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "content")
                val _cursorIndexOfLinkUrl: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "link_url")
                val _cursorIndexOfAuthor: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "author")
                val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "type")
                val _cursorIndexOfNewsType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "news_type")
                val _cursorIndexOfLikeCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "like_count")
                val _cursorIndexOfPublishTime: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "publish_time")
                val _cursorIndexOfVideoId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "video_id")
                val _cursorIndexOfMediaId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "media_id")
                val _cursorIndexOfMediaName: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "media_name")
                val _cursorIndexOfMediaIconUrl: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "media_icon_url")
                val _cursorIndexOfFollowed: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "followed")
                val _cursorIndexOfCommentCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "comment_count")
                val _cursorIndexOfIsRead: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_read")
                val _cursorIndexOfIsShown: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_shown")
                val _cursorIndexOfMediaHomeUrl: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "media_home_url")
                val _cursorIndexOfContentTotalLength: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "content_total_length")
                val _cursorIndexOfFullContent: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "full_content")
                val _cursorIndexOfVoiceId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "voice_id")
                val _cursorIndexOfPushShown: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "push_shown")
                val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _cursorIndexOfTopicId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "topic_id")
                val _cursorIndexOfDuplicateShow: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "duplicate_show")
                val _cursorIndexOfHotWordFlag: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "hot_word_flag")
                val _cursorIndexOfShareCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "share_count")
                val _cursorIndexOfIsLiked: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_liked")
                val _cursorIndexOfReadCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "read_count")
                val _cursorIndexOfCreateTime: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "create_time")
                val _cursorIndexOfUpdateTime: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "update_time")
                val _cursorIndexOfTags: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "tags")
                val _cursorIndexOfCategoryId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "category_id")
                val _cursorIndexOfAreaKeywords: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "area_keywords")
                val _cursorIndexOfImageSize: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "image_size")
                val _cursorIndexOfHotComment: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "hot_comment")
                val _cursorIndexOfIsWebView: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_web_view")
                val _cursorIndexOfArticleTags: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "article_tags")
                val _cursorIndexOfCoverList: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "cover_list")
                val _cursorIndexOfCustomInfo: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "custom_info")
                val _cursorIndexOfHotTags: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "hot_tags")
                val _cursorIndexOfCategoryTags: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "category_tags")
                val _cursorIndexOfPushGroup: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "push_group")
                val _cursorIndexOfCommentatorList: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "commentator_list")
                val _cursorIndexOfLastReadTime: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "last_read_time")
                val _cursorIndexOfContentType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "content_type")
                // res_id is not a news column; it exists only because the SELECT aliases
                // city_news.res_id, so renaming that alias breaks this lookup.
                val _cursorIndexOfResId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "res_id")
                val _cursorIndexOfShowFragment: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "show_fragment")
                val _cursorIndexOfAreaList: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "area_list")
                val _cursorIndexOfSummary: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "summary")
                val _cursorIndexOfObjType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "obj_type")
                val _cursorIndexOfUserContent: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "user_content")
                val _cursorIndexOfElectionContent: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "election_content")
                val _cursorIndexOfAiRewriteFlag: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ai_rewrite_flag")
                val _cursorIndexOfNewsSourceTitle: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "news_source_title")
                val _cursorIndexOfDayTime: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "day_time")
                val _cursorIndexOfDescription: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "description")
                val _cursorIndexOfSimilarityFlag: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "similarity_flag")
                val _cursorIndexOfCollectionCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "collection_count")
                val _cursorIndexOfNeedReporting: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "need_reporting")
                val _cursorIndexOfPushType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "push_type")
                val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "event_id")
                val _cursorIndexOfRecommendType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "recommend_type")
                val _cursorIndexOfStateName: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "state_name")
                val _cursorIndexOfCityName: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "city_name")
                val _cursorIndexOfIso: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "iso")
                val _cursorIndexOfIsInterest: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_interest")
                val _cursorIndexOfIsHistory: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_history")
                val _cursorIndexOfBatchId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "batch_id")
                val _cursorIndexOfCopyrighted: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "copyrighted")
                val _cursorIndexOfEndText: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "end_text")
                val _cursorIndexOfClickReport: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "click_report")
                val _cursorIndexOfAngryCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "angry_count")
                val _cursorIndexOfInterestedCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "interested_count")
                val _cursorIndexOfNotInterestedCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "not_interested_count")
                val _cursorIndexOfSurprisedCount: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "surprised_count")
                val _cursorIndexOfIsFake: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "is_fake")
                val _cursorIndexOfMediaType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "media_type")
                val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "id")
                // requestId is read here by name like the others but is applied after
                // construction, together with id.
                val _cursorIndexOfRequestId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "requestId")
                // Rows are appended in query order, so the list keeps the unread-first ordering; a
                // city with no matching rows yields an empty list, not null.
                val _result: MutableList<News> = ArrayList()
                // step() moves to the next row and returns false once the rows run out, which ends
                // the loop.
                while (_stmt.step()) {
                    val _item: News
                    val _tmpNewsId: Long = _stmt.getLong(_cursorIndexOfNewsId)
                    // Text and integer columns are read without an isNull check and go into
                    // non-null Kotlin types, so they are expected to hold values in every matching
                    // row.
                    val _tmpTitle: String = _stmt.getText(_cursorIndexOfTitle)
                    val _tmpOrgImgUrl: String = _stmt.getText(_cursorIndexOfOrgImgUrl)
                    val _tmpImgUrl: String = _stmt.getText(_cursorIndexOfImgUrl)
                    val _tmpContent: String = _stmt.getText(_cursorIndexOfContent)
                    val _tmpLinkUrl: String = _stmt.getText(_cursorIndexOfLinkUrl)
                    val _tmpAuthor: String = _stmt.getText(_cursorIndexOfAuthor)
                    val _tmpType: String = _stmt.getText(_cursorIndexOfType)
                    val _tmpNewsType: String = _stmt.getText(_cursorIndexOfNewsType)
                    // Integer columns come back as Long and are narrowed with toInt(), which keeps
                    // only the low 32 bits; for example 4294967297 would become 1.
                    val _tmpLikeCount: Int = _stmt.getLong(_cursorIndexOfLikeCount).toInt()
                    val _tmpPublishTime: Long = _stmt.getLong(_cursorIndexOfPublishTime)
                    val _tmpVideoId: String = _stmt.getText(_cursorIndexOfVideoId)
                    val _tmpMediaId: Int = _stmt.getLong(_cursorIndexOfMediaId).toInt()
                    val _tmpMediaName: String = _stmt.getText(_cursorIndexOfMediaName)
                    val _tmpMediaIconUrl: String = _stmt.getText(_cursorIndexOfMediaIconUrl)
                    val _tmpFollowed: Int = _stmt.getLong(_cursorIndexOfFollowed).toInt()
                    val _tmpCommentCount: Int = _stmt.getLong(_cursorIndexOfCommentCount).toInt()
                    val _tmpIsRead: Int = _stmt.getLong(_cursorIndexOfIsRead).toInt()
                    val _tmpIsShown: Int = _stmt.getLong(_cursorIndexOfIsShown).toInt()
                    val _tmpMediaHomeUrl: String = _stmt.getText(_cursorIndexOfMediaHomeUrl)
                    val _tmpContentTotalLength: Int = _stmt.getLong(_cursorIndexOfContentTotalLength).toInt()
                    // full_content is the first of only two columns checked for SQL NULL, so a
                    // missing body becomes a Kotlin null rather than a text read.
                    val _tmpFullContent: String?
                    if (_stmt.isNull(_cursorIndexOfFullContent)) {
                        _tmpFullContent = null
                    } else {
                        _tmpFullContent = _stmt.getText(_cursorIndexOfFullContent)
                    }
                    val _tmpVoiceId: String = _stmt.getText(_cursorIndexOfVoiceId)
                    val _tmpPushShown: Int = _stmt.getLong(_cursorIndexOfPushShown).toInt()
                    val _tmpThumbnailUrl: String = _stmt.getText(_cursorIndexOfThumbnailUrl)
                    val _tmpTopicId: String = _stmt.getText(_cursorIndexOfTopicId)
                    val _tmpDuplicateShow: Int = _stmt.getLong(_cursorIndexOfDuplicateShow).toInt()
                    val _tmpHotWordFlag: Int = _stmt.getLong(_cursorIndexOfHotWordFlag).toInt()
                    val _tmpShareCount: Int = _stmt.getLong(_cursorIndexOfShareCount).toInt()
                    val _tmpIsLiked: Int = _stmt.getLong(_cursorIndexOfIsLiked).toInt()
                    val _tmpReadCount: Int = _stmt.getLong(_cursorIndexOfReadCount).toInt()
                    val _tmpCreateTime: Long = _stmt.getLong(_cursorIndexOfCreateTime)
                    val _tmpUpdateTime: Long = _stmt.getLong(_cursorIndexOfUpdateTime)
                    val _tmpTags: String = _stmt.getText(_cursorIndexOfTags)
                    val _tmpCategoryId: Int = _stmt.getLong(_cursorIndexOfCategoryId).toInt()
                    val _tmpAreaKeywords: String = _stmt.getText(_cursorIndexOfAreaKeywords)
                    val _tmpImageSize: String = _stmt.getText(_cursorIndexOfImageSize)
                    val _tmpHotComment: String = _stmt.getText(_cursorIndexOfHotComment)
                    val _tmpIsWebView: Int = _stmt.getLong(_cursorIndexOfIsWebView).toInt()
                    val _tmpArticleTags: String = _stmt.getText(_cursorIndexOfArticleTags)
                    val _tmpCoverList: String = _stmt.getText(_cursorIndexOfCoverList)
                    val _tmpCustomInfo: String = _stmt.getText(_cursorIndexOfCustomInfo)
                    val _tmpHotTags: String = _stmt.getText(_cursorIndexOfHotTags)
                    val _tmpCategoryTags: String = _stmt.getText(_cursorIndexOfCategoryTags)
                    val _tmpPushGroup: Int = _stmt.getLong(_cursorIndexOfPushGroup).toInt()
                    val _tmpCommentatorList: String = _stmt.getText(_cursorIndexOfCommentatorList)
                    val _tmpLastReadTime: Long = _stmt.getLong(_cursorIndexOfLastReadTime)
                    val _tmpContentType: Int = _stmt.getLong(_cursorIndexOfContentType).toInt()
                    val _tmpResId: Int = _stmt.getLong(_cursorIndexOfResId).toInt()
                    val _tmpShowFragment: Int = _stmt.getLong(_cursorIndexOfShowFragment).toInt()
                    val _tmpAreaList: String = _stmt.getText(_cursorIndexOfAreaList)
                    val _tmpSummary: String = _stmt.getText(_cursorIndexOfSummary)
                    val _tmpObjType: Int = _stmt.getLong(_cursorIndexOfObjType).toInt()
                    val _tmpUserContent: String = _stmt.getText(_cursorIndexOfUserContent)
                    val _tmpElectionContent: String = _stmt.getText(_cursorIndexOfElectionContent)
                    val _tmpAiRewriteFlag: Int = _stmt.getLong(_cursorIndexOfAiRewriteFlag).toInt()
                    val _tmpNewsSourceTitle: String = _stmt.getText(_cursorIndexOfNewsSourceTitle)
                    val _tmpDayTime: Long = _stmt.getLong(_cursorIndexOfDayTime)
                    val _tmpDescription: String = _stmt.getText(_cursorIndexOfDescription)
                    val _tmpSimilarityFlag: Int = _stmt.getLong(_cursorIndexOfSimilarityFlag).toInt()
                    val _tmpCollectionCount: Int = _stmt.getLong(_cursorIndexOfCollectionCount).toInt()
                    // need_reporting is the other nullable column, kept as Int? so a NULL stays
                    // distinct from 0.
                    val _tmpNeedReporting: Int?
                    if (_stmt.isNull(_cursorIndexOfNeedReporting)) {
                        _tmpNeedReporting = null
                    } else {
                        _tmpNeedReporting = _stmt.getLong(_cursorIndexOfNeedReporting).toInt()
                    }
                    val _tmpPushType: Int = _stmt.getLong(_cursorIndexOfPushType).toInt()
                    val _tmpEventId: String = _stmt.getText(_cursorIndexOfEventId)
                    val _tmpRecommendType: String = _stmt.getText(_cursorIndexOfRecommendType)
                    val _tmpStateName: String = _stmt.getText(_cursorIndexOfStateName)
                    val _tmpCityName: String = _stmt.getText(_cursorIndexOfCityName)
                    val _tmpIso: String = _stmt.getText(_cursorIndexOfIso)
                    val _tmpIsInterest: Int = _stmt.getLong(_cursorIndexOfIsInterest).toInt()
                    // is_history is read as text, unlike is_read and the other flag columns, which
                    // are read as integers.
                    val _tmpIsHistory: String = _stmt.getText(_cursorIndexOfIsHistory)
                    val _tmpBatchId: String = _stmt.getText(_cursorIndexOfBatchId)
                    val _tmpCopyrighted: Int = _stmt.getLong(_cursorIndexOfCopyrighted).toInt()
                    val _tmpEndText: String = _stmt.getText(_cursorIndexOfEndText)
                    val _tmpClickReport: Int = _stmt.getLong(_cursorIndexOfClickReport).toInt()
                    val _tmpAngryCount: Int = _stmt.getLong(_cursorIndexOfAngryCount).toInt()
                    val _tmpInterestedCount: Int = _stmt.getLong(_cursorIndexOfInterestedCount).toInt()
                    val _tmpNotInterestedCount: Int = _stmt.getLong(_cursorIndexOfNotInterestedCount).toInt()
                    val _tmpSurprisedCount: Int = _stmt.getLong(_cursorIndexOfSurprisedCount).toInt()
                    val _tmpIsFake: Int = _stmt.getLong(_cursorIndexOfIsFake).toInt()
                    val _tmpMediaType: Int = _stmt.getLong(_cursorIndexOfMediaType).toInt()
                    // News takes every column positionally, so the argument order must match its
                    // constructor exactly. Two adjacent same-typed values swapped here would
                    // compile and silently store wrong data.
                    _item = News(_tmpNewsId,_tmpTitle,_tmpOrgImgUrl,_tmpImgUrl,_tmpContent,_tmpLinkUrl,_tmpAuthor,_tmpType,_tmpNewsType,_tmpLikeCount,_tmpPublishTime,_tmpVideoId,_tmpMediaId,_tmpMediaName,_tmpMediaIconUrl,_tmpFollowed,_tmpCommentCount,_tmpIsRead,_tmpIsShown,_tmpMediaHomeUrl,_tmpContentTotalLength,_tmpFullContent,_tmpVoiceId,_tmpPushShown,_tmpThumbnailUrl,_tmpTopicId,_tmpDuplicateShow,_tmpHotWordFlag,_tmpShareCount,_tmpIsLiked,_tmpReadCount,_tmpCreateTime,_tmpUpdateTime,_tmpTags,_tmpCategoryId,_tmpAreaKeywords,_tmpImageSize,_tmpHotComment,_tmpIsWebView,_tmpArticleTags,_tmpCoverList,_tmpCustomInfo,_tmpHotTags,_tmpCategoryTags,_tmpPushGroup,_tmpCommentatorList,_tmpLastReadTime,_tmpContentType,_tmpResId,_tmpShowFragment,_tmpAreaList,_tmpSummary,_tmpObjType,_tmpUserContent,_tmpElectionContent,_tmpAiRewriteFlag,_tmpNewsSourceTitle,_tmpDayTime,_tmpDescription,_tmpSimilarityFlag,_tmpCollectionCount,_tmpNeedReporting,_tmpPushType,_tmpEventId,_tmpRecommendType,_tmpStateName,_tmpCityName,_tmpIso,_tmpIsInterest,_tmpIsHistory,_tmpBatchId,_tmpCopyrighted,_tmpEndText,_tmpClickReport,_tmpAngryCount,_tmpInterestedCount,_tmpNotInterestedCount,_tmpSurprisedCount,_tmpIsFake,_tmpMediaType).apply {
                        // id and requestId are not constructor parameters, so they are assigned on
                        // the new object inside apply before it is added to the list.
                        id = _stmt.getLong(_cursorIndexOfId)
                        val _tmpRequestId: String
                        _tmpRequestId = _stmt.getText(_cursorIndexOfRequestId)
                        requestId = _tmpRequestId
                    }
                    _result.add(_item)
                }
                // The list is the value of the try expression and so the return value of kind 1;
                // the finally block still runs after it is produced.
                _result
            } finally {
                _stmt.close()
            }
        }
        // Kind 2 ignores the clicked view and only asks the camera permission dialog to open the
        // app settings.
        2 -> (p1 as View).let { (target as CameraPermissionDialog).openAppSettings(); Unit }
        // dismissAllowingStateLoss lets the dialog close even after its host has saved state,
        // without the exception a plain dismiss would throw.
        3 -> (p1 as View).let { (target as LocalAcceptNoticeTipDialog).dismissAllowingStateLoss(); Unit }
        // Kind 4 ignores taps until the guide has been visible for minShowDuration milliseconds.
        // For example, with showTime 1000 and minShowDuration 1500, a tap at 2000 gives 1000 <
        // 1500 and is ignored, while a tap at 2600 dismisses. showTime must come from the same
        // System.currentTimeMillis clock.
        4 -> (p1 as View).let { _ ->
            val currentTime = System.currentTimeMillis()
            val dialog = target as MainPostGuideDialog
            if (currentTime - dialog.showTime >= dialog.minShowDuration) {
                dialog.dismissAllowingStateLoss()
            }
            Unit
        }
        // The analytics event is logged before the settings screen opens, so it is recorded even
        // if opening the settings fails.
        5 -> (p1 as View).let { EventTracker.instance.logEventWithTwoParams("AllFullScreen_Open_Click", "From", "Open"); (target as PermissionAcceptAllDialog).openFullScreenPermissionSettings(); Unit }
        6 -> (p1 as View).let { (target as ReactionDetailDialog).dismissAllowingStateLoss(); Unit }
        7 -> (p1 as View).let { _ ->
            val dialog: ReportUserDialog = target as ReportUserDialog
            // The optional onDismissClick listener runs first, while the dialog is still attached;
            // when it is null, the dialog just closes.
            dialog.onDismissClick?.invoke()
            dialog.dismissAllowingStateLoss()
            Unit
        }
        8 -> (p1 as View).let { _: View ->
            val item: ShareItemType = ShareItemType.ITEM_MORE
            val shareDialog: ShareDialog = target as ShareDialog
            shareDialog.handleShareItemClick(item)
            Unit
        }
        9 -> (p1 as View).let { _: View ->
            val dialog: UpdateDialogFragment = target as UpdateDialogFragment
            // Without update data, kind 9 returns at once: no event is logged, nothing opens and
            // the dialog stays up.
            val updateData: UpdateVersion? = dialog.updateVersion
            if (updateData == null) return@let Unit
            updateData.toString()
            // The click is logged with the update's style and type before any link is chosen.
            EventTracker.instance.logEventWithParams("Sum_UpdatePopup_Click", "Style", updateData.eventStyle, "Type", updateData.eventType)
            // Targets are tried in order: a non-empty directUrl is opened as a link; otherwise a
            // non-empty downloadUrl is used; if both are empty, the store page for this app's own
            // package opens.
            if (updateData.directUrl.length > 0) {
                // A link opens only while the dialog's activity exists and is not finishing;
                // otherwise nothing opens, but the dismissal check at the end still runs.
                if (dialog.getActivity() != null) {
                    val activity: Activity? = dialog.getActivity()
                    checkNotNull(activity)
                    if (!activity.isFinishing()) {
                        updateData.directUrl
                        val requireContext: Context = dialog.requireContext()
                        val directUrl: String = updateData.directUrl
                        // Parse and startActivity failures, such as no app handling the URI, are
                        // caught and printed, so a bad link neither crashes the click nor skips
                        // the dismissal below.
                        try {
                            val uri: Uri = Uri.parse(directUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            requireContext.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (updateData.downloadUrl.length > 0) {
                updateData.downloadUrl
                if (dialog.getActivity() != null) {
                    val activity: Activity? = dialog.getActivity()
                    checkNotNull(activity)
                    if (!activity.isFinishing()) {
                        // A store link carries the package id after "="; otherwise the link is opened as is.
                        val listSplit: List<String> = updateData.downloadUrl.split("=")
                        // Only the text between the first and second '=' is used as the package
                        // id. For example, "…?id=a.b.c" splits into two parts and passes "a.b.c"
                        // to openAppStore.
                        if (listSplit.size > 1) {
                            val str: String = listSplit.get(1).trim()
                            // A link ending in '=' leaves an empty id after trimming, so the whole
                            // downloadUrl is opened as a URI instead.
                            if (str.length > 0) {
                                val requireContext: Context = dialog.requireContext()
                                AppStoreUtils.openAppStore(requireContext, str)
                            } else {
                                val requireContext: Context = dialog.requireContext()
                                val downloadUrl: String = updateData.downloadUrl
                                try {
                                    val uri: Uri = Uri.parse(downloadUrl)
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    requireContext.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // A downloadUrl with no '=' at all gives a one-element split and is
                            // opened directly as a URI.
                            val requireContext: Context = dialog.requireContext()
                            val downloadUrl: String = updateData.downloadUrl
                            try {
                                val uri: Uri = Uri.parse(downloadUrl)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                requireContext.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // Unlike the link branches, this fallback runs without the activity check;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached.
                val market: Context = dialog.requireContext()
                val packageName: String = dialog.requireContext().getPackageName()
                AppStoreUtils.openAppStore(market, packageName)
            }
            // A full-force update keeps the dialog showing after the click; any other update
            // closes it once the link or store has been opened.
            if (!updateData.isFullForce()) {
                dialog.dismissAllowingStateLoss()
            }
            Unit
        }
        // Kind 10 receives the loaded election list, which may be null. binding is nullable, so
        // the refresh handling is skipped when the fragment has no view binding.
        10 -> (p1 as List<*>?).let { list ->
            val fragment: ElectionDiscussFactionFragment = target as ElectionDiscussFactionFragment
            val binding: FavorNewsBinding? = fragment.binding as FavorNewsBinding?
            val refreshState: Boolean = binding?.refreshLayout?.isRefreshing ?: false
            binding?.refreshLayout?.setRefreshing(false)
            // There are three outcomes: a non-empty list shows content and is submitted; an empty
            // or null list while offline shows the no-network view; an empty list while online
            // shows the empty view.
            if (!list.isNullOrEmpty()) {
                fragment.showContent()
                val adapter = fragment.adapter
                @Suppress("UNCHECKED_CAST")
                val items = list as List<Nothing>
                adapter?.submitList(items, ListCommitCallback(refreshState, fragment, 1))
            } else if (!app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                fragment.showNoNetwork()
            } else {
                fragment.showEmpty()
            }
            Unit
        }
        // Kind 11 handles a failed election load: the Throwable is only turned into a string, and
        // loading is posted as false so observers stop showing progress.
        11 -> (p1 as Throwable?).let { _ ->
            p1.toString()
            (target as ElectionViewModel).loading.postValue(false)
            Unit
        }
        12 -> (p1 as View).let { _: View ->
            val fragment: HomeDailyFragment = target as HomeDailyFragment
            val activity: Activity? = fragment.getActivity()
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) return@let Unit
            EventTracker.instance.logEventWithTwoParams("Home_Post_Click", "From", "Foryou")
            PostActivity.start(activity)
            // onPostStarted runs only after the post screen has been started.
            fragment.onPostStarted()
            Unit
        }
        13 -> (p1 as City).let { _ ->
            MainLocalFragment.refreshSource = "First_CityChoose"
            val guideActivity: LocationGuideActivity = target as LocationGuideActivity
            val b: GuideBinding = guideActivity.binding as GuideBinding
            val bg: View = b.llBottomLoading
            // The value 8 is View.GONE, which hides the bottom loading area once a city has been
            // picked.
            bg.setVisibility(8)
            // p1 is the chosen City; it is passed to CityLocator.saveSelectedCity before the guide
            // activity finishes.
            CityLocator.saveSelectedCity(p1)
            guideActivity.finish()
            Unit
        }
        14 -> (p1 as RefreshPowerEvent).let { _ ->
            val fragment: MainLocalFragment = target as MainLocalFragment
            // The refresh task runs in the fragment's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed; the event object itself is not passed on.
            CoroutineLauncher.launch(fragment.lifecycleScope, null, null, MainLocalFragment.RefreshPowerTask(fragment, null), 3)
            Unit
        }
        15 -> (p1 as View).let { _ ->
            EventTracker.instance.logAnalyticsEvent("Me_Read_Click")
            val fragment: Fragment = target as MeFragment
            val context: Context = fragment.requireContext()
            fragment.startActivity(Intent(context, ReadNewsActivity::class.java))
            Unit
        }
        // Reports whether the post had text and whether the user was logged in before leaving the screen.
        16 -> (p1 as View).let { _ ->
            var timode: Any? = null
            // tboolean ends up true only when stored auth data parses into a non-null
            // ThirdAuthModel; every failure path leaves it false.
            var tboolean: Boolean = false
            try {
                var tstring: String?
                try {
                    // The stored value under "third_auth_key" is read from the default MMKV
                    // instance; a missing key or a read error both fall back to an empty string.
                    tstring = MMKV.defaultMMKV().decodeString("third_auth_key")
                    if (tstring == null) {
                        tstring = ""
                    }
                } catch (e: Exception) {
                    e.toString()
                    tstring = ""
                }
                // Parse errors are caught by the outer try, which leaves timode null and the user
                // treated as logged out.
                timode = GsonProvider.getInstance().fromJson(tstring, ThirdAuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
            }
            // A non-null parsed model is the only sign of a logged-in user used by this branch.
            if ((timode as ThirdAuthModel?) != null) {
                tboolean = true
            }
            val timere: PostActivity = target as PostActivity
            val binding: PostBinding = timere.binding
            val ettext = binding.etContent
            var str: String = ""
            val editable: Editable? = ettext.getText()
            if (editable != null) {
                str = editable.toString()
            }
            // Empty post text reports "NoData" whatever the login state; only when text exists
            // does the login check choose between the two other labels.
            val tSuo: String = if (!TextUtils.isEmpty(str)) {
                if (tboolean) "DataAfter_Login" else "DataBefore_Login"
            } else {
                "NoData"
            }
            // The event carries postFrom's current value and the state label, and is logged before
            // the screen begins to close.
            EventTracker.instance.logEventWithParams("Post_Cancel_Click", "from", timere.postFrom.value, "State", tSuo)
            // onBackPressed runs last, so the event is always logged before the post screen
            // handles the back action.
            timere.onBackPressed()
            Unit
        }
        // Kind 17 mirrors kind 10 for the subject news list. It does not call showContent or check
        // the network, and it passes the code 2 to ListCommitCallback.
        17 -> (p1 as List<*>?).let { list ->
            val fragment: SubjectNewsFragment = target as SubjectNewsFragment
            val binding: FavorNewsBinding? = fragment.binding as FavorNewsBinding?
            val refreshState: Boolean = binding?.refreshLayout?.isRefreshing ?: false
            binding?.refreshLayout?.setRefreshing(false)
            if (!list.isNullOrEmpty()) {
                val adapter = fragment.adapter
                @Suppress("UNCHECKED_CAST")
                val items = list as List<Nothing>
                adapter?.submitList(items, ListCommitCallback(refreshState, fragment, 2))
            } else {
                // A null or empty list goes straight to the empty view; the refresh spinner has
                // already been stopped above.
                fragment.showEmptyView()
            }
            Unit
        }
        else -> (p1 as UnlockScreenEvent).let { _ ->
            val baseActivityTemp: BasePushActivity = target as BasePushActivity
            if (baseActivityTemp.closePopWindowByUnlock == 1) baseActivityTemp.finish()
            Unit
        }
    }
}
