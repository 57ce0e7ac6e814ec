/*
 * Runs one of many click, callback and data-access actions chosen by an integer id, so that one
 * class can stand in for many lambdas. Each instance holds the action id plus two captured values,
 * `target` and `payload`, fixed at construction, while `p1` is the argument passed when the
 * function is invoked. `invoke` switches on `actionId`, casts `target`, `payload` and `p1` to the
 * types that branch expects, and either calls into UI holders, activities, adapters and dialogs or
 * runs database work on a passed connection. Two branches return a value: 5 returns the mediator's
 * result and 11 returns a list of rows. Every other path returns `Unit`.
 */
package app.ui.listeners

import app.adapter.CommentActions
import app.adapter.FollowCityAdapter
import app.util2.EventTracker
import app.util2.PermissionHelper
import app.util2.ViewUtils
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import api.UserCenter
import eventbus.EventBusHolder
import app.news2.CityFollowCache
import com.gallatra.android.novanews.core.eventbus.HtmlLinkClickEvent
import com.gallatra.android.novanews.core.eventbus.HtmlLinkEnum
import com.gallatra.android.novanews.model.ElectionPostContent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PopRecommendShowNews
import com.gallatra.android.novanews.model.ext.PairMediatorLiveData
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.dialog.FsiPermissionDialog
import com.gallatra.android.novanews.ui.dialog.NoticePermissionDialog
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.relate.RelateNewsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import com.gallatra.android.novanews.widget.SafetyReportGridView
import ui.callbacks.CrimeCategoryMap2
import app.db.dao.DailyHistoryNewsDaoImpl
import app.db.dao.PopRecommendNewsDaoImpl
import androidx.sqlite.SQLiteConnection as DbConnection
import app.ui.binding.FsiPermissionBinding
import databinding.NoticePermissionDialogBinding as NoticeHolder
import app.db.util.CursorUtil.columnIndex
import app.ui.actions.NewsDetailHolder
import app.election.holder.ElectionDiscussHolder
import app.news.detail.NewsNavigator
import app.ui.action.DataListPopup
import app.share.ShareTitleProvider
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.string as StringRes
import results.ActionResult
import app.share2.ShareItemType
import app.share2.ShareUtils
import text.StringHelper

/**
 * Any `actionId` from 0 to 16 selects its matching branch, and every other value falls to the last
 * branch. A value of the wrong type for the chosen branch fails its cast with a ClassCastException
 * when invoked.
 */
class ClickActionFunction(
    val actionId: Int,
    val target: Any?,
    val payload: Any?,
) : Function1<Any?, Any?> {

    /**
     * `p1` is the only value that changes between calls. Depending on the branch it is a View, a
     * Boolean, a String, an ActionResult, a database connection or unused, and `target` and
     * `payload` supply the rest of the context.
     */
    override fun invoke(p1: Any?): Any? {
        // Branches that end without an explicit return fall through to the final `return Unit`, so
        // callers only get a meaningful value from 5 and 11.
        when (actionId) {
            // Forwards the tapped view and the captured reply to the holder's listener, tagged as
            // a comment-menu click, so the holder decides what the menu does.
            0 -> {
                (target as ReplyCommentViewHolder).onClickListener.invoke(
                    p1 as View,
                    payload as ReplyComment,
                    ClickAction.CLICK_COMMENT_MENU
                )
            }

            // Builds a link-click event from the holder's link URL and the news id, marked as a
            // web link, for whoever listens on the event bus.
            1 -> {
                val event = HtmlLinkClickEvent(
                    (target as NewsDetailHolder).linkUrl,
                    (payload as News).newsId,
                    HtmlLinkEnum.WEB
                )
                // When no bus is available the event is dropped and the function returns `Unit`
                // without posting.
                val bus = EventBusHolder.getBus() ?: return Unit
                // The event's class name is passed along with it as the key it is posted under.
                bus.post(false, HtmlLinkClickEvent::class.java.name, event)
            }

            // Compares two lists of area keywords by id and queues follow and unfollow changes for
            // the city cache.
            2 -> {
                // Only a `true` argument triggers the comparison, and a `false` one leaves the
                // cache untouched.
                if (p1 as Boolean) {
                    // The `target` list supplies the new follow state: for each matching id,
                    // `item2.follow` decides which list the change goes to.
                    val list2 = target as ArrayList<AreaKeyWord>
                    "list2 = $list2"
                    val list1 = payload as ArrayList<AreaKeyWord>
                    "list1 = $list1"
                    // Each changed city becomes a FollowCityListItem stamped with the current time
                    // in milliseconds.
                    val follow = arrayListOf<FollowCityListItem>()
                    val unFollow = arrayListOf<FollowCityListItem>()
                    // Runs the inner scan once per payload entry, so the work is the size of one
                    // list times the size of the other. A payload id missing from the target list
                    // produces no change.
                    list1.forEach { item1 ->
                        // Only the first entry with the same id is compared.
                        for (item2 in list2) {
                            if (item1.id == item2.id) {
                                // Equal states are skipped. For example, id 7 with follow=false in
                                // the payload and follow=true in the target lands in `follow`, and
                                // the reverse lands in `unFollow`.
                                if (item1.follow != item2.follow) {
                                    if (item2.follow) {
                                        follow += FollowCityListItem(
                                            item2.id,
                                            item2.name,
                                            item2.names,
                                            System.currentTimeMillis()
                                        )
                                    } else {
                                        unFollow += FollowCityListItem(
                                            item2.id,
                                            item2.name,
                                            item2.names,
                                            System.currentTimeMillis()
                                        )
                                    }
                                }
                                break
                            }
                        }
                    }
                    "follow = $follow"
                    "unFollow = $unFollow"
                    // The cache is only called when at least one city changed state.
                    if (follow.isNotEmpty() || unFollow.isNotEmpty()) {
                        CityFollowCache.addCities(follow, unFollow)
                    }
                }
            }

            // Passes the tapped view and the post's support value to the holder's callback as an
            // election-discussion faction click.
            3 -> {
                (target as ElectionDiscussHolder).callback.invoke(
                    p1 as View,
                    (payload as ElectionPostContent).supportEnum,
                    ClickAction.CLICK_ELECTION_DISCUSS_FACTION
                )
            }

            // Opens a news screen from the captured deep-link parameters, with the activity as the
            // launching host.
            4 -> {
                NewsNavigator.open(
                    target as FragmentActivity,
                    payload as NewsNavigator.DeepLinkParams
                )
            }

            // Returns whatever `onSourceChanged` produces for this mediator, the source it
            // observes, and the new value in `p1`, so the mediator can combine two sources.
            5 -> {
                return PairMediatorLiveData.onSourceChanged(
                    target as PairMediatorLiveData<*, *>,
                    payload as LiveData<*>,
                    p1
                )
            }

            // Shares a URL as plain text through the system chooser. The title comes from the
            // payload's provider for the "more" share item type.
            6 -> {
                val url = p1 as String
                val title = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_MORE)
                val context: Context = target as ShareAppActivity
                try {
                    // ACTION_SEND with type text/plain lets any app that accepts shared text
                    // appear in the chooser.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.buildShareText(context, title, url))
                    // `createChooser` shows a picker every time, titled with the app name placed
                    // into the share string resource.
                    context.startActivity(
                        Intent.createChooser(
                            intent,
                            context.getString(StringRes.App_Share, context.getString(StringRes.App_Name))
                        )
                    )
                } catch (e: Throwable) {
                    // Any failure to start the share, such as no activity able to handle it, is
                    // caught here, so the tap shows a toast instead of crashing.
                    e.printStackTrace()
                    ViewUtils.showToast(StringRes.App_Share_install)
                }
            }

            // Drives the splash screen forward from progress results; a null result is ignored.
            7 -> {
                val result = p1 as ActionResult? ?: return Unit
                (target as BaseSplashActivity).run {
                    // A result carrying a tag marks the splash as handled and re-reads the VIP
                    // state from UserCenter before the checks below use `vip`.
                    if (result.tag != null) {
                        handled = true
                        vip = UserCenter.isVip
                    }
                    // The payload is the callback that `goNext` runs to leave the splash.
                    val goNextFun = payload as () -> Unit
                    val count = result.count
                    val enabled = result.enabled
                    // VIP users move on as soon as the count reaches `newsThreshold`, with the
                    // progress bar filled. For example, with a threshold of 5, a count of 5
                    // proceeds. This branch neither reads nor sets `finished` and always returns
                    // here, so the later rules never apply to VIP users.
                    if (vip) {
                        if (count != null) {
                            if (count >= newsThreshold) {
                                binding?.run { progressBar.progress = 100 }
                                goNext(goNextFun)
                            }
                        }
                        return Unit
                    }
                    // For non-VIP users, a count at or above threshold plus `splashDelay` proceeds
                    // even without the enabled flag. For example, with a threshold of 5 and a
                    // delay of 3, a count of 8 proceeds, and the branch returns whether or not it
                    // ran `goNext`.
                    if (count != null) {
                        if (count >= (newsThreshold + splashDelay)) {
                            // `finished` guards against calling `goNext` twice when several
                            // results arrive.
                            if (!finished) {
                                finished = true
                                "#48 [count>=threshold],tag=${result.tag},count=$count,enabled=$enabled"
                                goNext(goNextFun)
                            }
                            return Unit
                        }
                    }

                    // Below threshold plus delay, a non-VIP user proceeds only when `enabled` is
                    // true and the count has reached the plain threshold. For example, count 6
                    // with enabled=true proceeds when the threshold is 5, while count 6 with
                    // enabled false or null waits for later results.
                    if (enabled != null) {
                        if (enabled) {
                            if (count != null) {
                                if (!finished && count >= newsThreshold) {
                                    finished = true
                                    binding?.run { progressBar.progress = 100 }
                                    "#48 [enabled&&count>=threshold],tag=${result.tag},count=$count,enabled=$enabled"
                                    goNext(goNextFun)
                                }
                            }
                        }
                    }

                }
            }

            // Removes a followed city from the management list and tells the listener about the
            // removal.
            8 -> {
                (target as FollowCityAdapter).run {
                    // `hasChanges` records that the list was edited, for whatever later reads it.
                    hasChanges = true
                    EventTracker.instance.logAnalyticsEvent("ManageCities_FollowedRemove")
                    // Removal uses the list's equality on FollowCityListItem, and a city not in
                    // the list leaves it unchanged.
                    cities.remove(payload as FollowCityListItem)
                    // The listener gets the removed city with `true`. A null listener is skipped,
                    // and the list still redraws.
                    onCityAction?.invoke(payload, true)
                    // A full refresh redraws every row rather than animating one removal.
                    notifyDataSetChanged()
                }
            }

            // Forwards the tapped view and the user content to the holder's handler, tagged as
            // news content.
            9 -> {
                (target as CommentActions.ContentActionHolder).run {
                    handler.invoke(
                        p1 as View,
                        payload as UserContent,
                        CommentActions.ContentType.NEWS
                    )
                }
            }

            // Inserts the payload list through the DAO's insert adapter on the connection passed
            // in `p1`, so the insert runs on the caller's connection.
            10 -> {
                (p1 as DbConnection).run { (target as DailyHistoryNewsDaoImpl).insertAdapter.insert(this, payload as List<Nothing>) }
            }

            // Runs a query on the given connection and maps each row to News. `target` is the SQL
            // text and `payload` holds the values bound to its placeholders.
            11 -> {
                val arrayList0 = payload as ArrayList<Any>
                p1 as DbConnection
                target as String
                // `use` closes the prepared statement when the block ends, including the `return`
                // below and any exception thrown while reading rows.
                p1.prepare(target).use { statement ->
                    run {
                        // Statement parameters are numbered from 1, so the first payload value
                        // binds to placeholder 1, the second to 2, and so on. Every value must be
                        // a Number, bound as a long.
                        var index = 1
                        arrayList0.forEach { item ->
                            val intBind = item as Number
                            statement.bindLong(index, intBind.toLong())
                            index++
                        }
                    }
                    // Column positions are looked up by name once, before the row loop, so each
                    // row reads by index and the SELECT's column order does not matter.
                    val index0 = columnIndex(statement, "news_id")
                    val index1 = columnIndex(statement, "title")
                    val index2 = columnIndex(statement, "org_img_url")
                    val index3 = columnIndex(statement, "img_url")
                    val index4 = columnIndex(statement, "content")
                    val index5 = columnIndex(statement, "link_url")
                    val index6 = columnIndex(statement, "author")
                    val index7 = columnIndex(statement, "type")
                    val index8 = columnIndex(statement, "news_type")
                    val index9 = columnIndex(statement, "like_count")
                    val index10 = columnIndex(statement, "publish_time")
                    val index11 = columnIndex(statement, "video_id")
                    val index12 = columnIndex(statement, "media_id")
                    val index13 = columnIndex(statement, "media_name")
                    val index14 = columnIndex(statement, "media_icon_url")
                    val index15 = columnIndex(statement, "followed")
                    val index16 = columnIndex(statement, "comment_count")
                    val index17 = columnIndex(statement, "is_read")
                    val index18 = columnIndex(statement, "is_shown")
                    val index19 = columnIndex(statement, "media_home_url")
                    val index20 = columnIndex(statement, "content_total_length")
                    val index21 = columnIndex(statement, "full_content")
                    val index22 = columnIndex(statement, "voice_id")
                    val index23 = columnIndex(statement, "push_shown")
                    val index24 = columnIndex(statement, "thumbnail_url")
                    val index25 = columnIndex(statement, "topic_id")
                    val index26 = columnIndex(statement, "duplicate_show")
                    val index27 = columnIndex(statement, "hot_word_flag")
                    val index28 = columnIndex(statement, "share_count")
                    val index29 = columnIndex(statement, "is_liked")
                    val index30 = columnIndex(statement, "read_count")
                    val index31 = columnIndex(statement, "create_time")
                    val index32 = columnIndex(statement, "update_time")
                    val index33 = columnIndex(statement, "tags")
                    val index34 = columnIndex(statement, "category_id")
                    val index35 = columnIndex(statement, "area_keywords")
                    val index36 = columnIndex(statement, "image_size")
                    val index37 = columnIndex(statement, "hot_comment")
                    val index38 = columnIndex(statement, "is_web_view")
                    val index39 = columnIndex(statement, "article_tags")
                    val index40 = columnIndex(statement, "cover_list")
                    val index41 = columnIndex(statement, "custom_info")
                    val index42 = columnIndex(statement, "hot_tags")
                    val index43 = columnIndex(statement, "category_tags")
                    val index44 = columnIndex(statement, "push_group")
                    val index45 = columnIndex(statement, "commentator_list")
                    val index46 = columnIndex(statement, "last_read_time")
                    val index47 = columnIndex(statement, "content_type")
                    val index48 = columnIndex(statement, "res_id")
                    val index49 = columnIndex(statement, "show_fragment")
                    val index50 = columnIndex(statement, "area_list")
                    val index51 = columnIndex(statement, "summary")
                    val index52 = columnIndex(statement, "obj_type")
                    val index53 = columnIndex(statement, "user_content")
                    val index54 = columnIndex(statement, "election_content")
                    val index55 = columnIndex(statement, "ai_rewrite_flag")
                    val index56 = columnIndex(statement, "news_source_title")
                    val index57 = columnIndex(statement, "day_time")
                    val index58 = columnIndex(statement, "description")
                    val index59 = columnIndex(statement, "similarity_flag")
                    val index60 = columnIndex(statement, "collection_count")
                    val index61 = columnIndex(statement, "need_reporting")
                    val index62 = columnIndex(statement, "push_type")
                    val index63 = columnIndex(statement, "event_id")
                    val index64 = columnIndex(statement, "recommend_type")
                    val index65 = columnIndex(statement, "state_name")
                    val index66 = columnIndex(statement, "city_name")
                    val index67 = columnIndex(statement, "iso")
                    val index68 = columnIndex(statement, "is_interest")
                    val index69 = columnIndex(statement, "is_history")
                    val index70 = columnIndex(statement, "batch_id")
                    val index71 = columnIndex(statement, "copyrighted")
                    val index72 = columnIndex(statement, "end_text")
                    val index73 = columnIndex(statement, "click_report")
                    val index74 = columnIndex(statement, "angry_count")
                    val index75 = columnIndex(statement, "interested_count")
                    val index76 = columnIndex(statement, "not_interested_count")
                    val index77 = columnIndex(statement, "surprised_count")
                    val index78 = columnIndex(statement, "is_fake")
                    val index79 = columnIndex(statement, "media_type")
                    val index80 = columnIndex(statement, "id")
                    val index81 = columnIndex(statement, "requestId")
                    val arrayList1: ArrayList<News> = arrayListOf()
                    // `step()` advances one row and returns false after the last one, so an empty
                    // result gives an empty list.
                    while (statement.step()) {
                        // Integer columns are read as long and narrowed with `toInt()`, and text
                        // columns are read directly. Only `full_content` and `need_reporting` are
                        // checked for SQL NULL first.
                        val _item1: News = News(
                            newsId = statement.getLong(index0),
                            title = statement.getText(index1),
                            orgImgUrl = statement.getText(index2),
                            imgUrl = statement.getText(index3),
                            content = statement.getText(index4),
                            linkUrl = statement.getText(index5),
                            author = statement.getText(index6),
                            type = statement.getText(index7),
                            newsType = statement.getText(index8),
                            likeCount = statement.getLong(index9).toInt(),
                            publishTime = statement.getLong(index10),
                            videoId = statement.getText(index11),
                            mediaId = statement.getLong(index12).toInt(),
                            mediaName = statement.getText(index13),
                            mediaIconUrl = statement.getText(index14),
                            followed = statement.getLong(index15).toInt(),
                            commentCount = statement.getLong(index16).toInt(),
                            isRead = statement.getLong(index17).toInt(),
                            isShown = statement.getLong(index18).toInt(),
                            mediaHomeUrl = statement.getText(index19),
                            contentTotalLength = statement.getLong(index20).toInt(),
                            fullContent = if (statement.isNull(index21)) {
                                null
                            } else {
                                statement.getText(index21)
                            },
                            voiceId = statement.getText(index22),
                            pushShown = statement.getLong(index23).toInt(),
                            thumbnailUrl = statement.getText(index24),
                            topicId = statement.getText(index25),
                            duplicateShow = statement.getLong(index26).toInt(),
                            hotWordFlag = statement.getLong(index27).toInt(),
                            shareCount = statement.getLong(index28).toInt(),
                            isLiked = statement.getLong(index29).toInt(),
                            readCount = statement.getLong(index30).toInt(),
                            createTime = statement.getLong(index31),
                            updateTime = statement.getLong(index32),
                            tags = statement.getText(index33),
                            categoryId = statement.getLong(index34).toInt(),
                            areaKeywords = statement.getText(index35),
                            imageSize = statement.getText(index36),
                            hotComment = statement.getText(index37),
                            isWebView = statement.getLong(index38).toInt(),
                            articleTags = statement.getText(index39),
                            coverList = statement.getText(index40),
                            customInfo = statement.getText(index41),
                            hotTags = statement.getText(index42),
                            categoryTags = statement.getText(index43),
                            pushGroup = statement.getLong(index44).toInt(),
                            commentatorList = statement.getText(index45),
                            lastReadTime = statement.getLong(index46),
                            contentType = statement.getLong(index47).toInt(),
                            resId = statement.getLong(index48).toInt(),
                            showFragment = statement.getLong(index49).toInt(),
                            areaList = statement.getText(index50),
                            summary = statement.getText(index51),
                            objType = statement.getLong(index52).toInt(),
                            userContent = statement.getText(index53),
                            electionContent = statement.getText(index54),
                            aiRewriteFlag = statement.getLong(index55).toInt(),
                            newsSourceTitle = statement.getText(index56),
                            dayTime = statement.getLong(index57),
                            description = statement.getText(index58),
                            similarityFlag = statement.getLong(index59).toInt(),
                            collectionCount = statement.getLong(index60).toInt(),
                            needReporting = if (statement.isNull(index61)) {
                                null
                            } else {
                                statement.getLong(index61).toInt()
                            },
                            pushType = statement.getLong(index62).toInt(),
                            eventId = statement.getText(index63),
                            recommendType = statement.getText(index64),
                            stateName = statement.getText(index65),
                            cityName = statement.getText(index66),
                            iso = statement.getText(index67),
                            isInterest = statement.getLong(index68).toInt(),
                            isHistory = statement.getText(index69),
                            batchId = statement.getText(index70),
                            copyrighted = statement.getLong(index71).toInt(),
                            endText = statement.getText(index72),
                            clickReport = statement.getLong(index73).toInt(),
                            angryCount = statement.getLong(index74).toInt(),
                            interestedCount = statement.getLong(index75).toInt(),
                            notInterestedCount = statement.getLong(index76).toInt(),
                            surprisedCount = statement.getLong(index77).toInt(),
                            isFake = statement.getLong(index78).toInt(),
                            mediaType = statement.getLong(index79).toInt(),
                        ).apply {
                            // `id` and `requestId` are not constructor parameters, so they are set
                            // on the new object after it is built.
                            this.id = statement.getLong(index80)
                            this.requestId = statement.getText(index81)
                        }
                        arrayList1.add(_item1)
                    }
                    // Returns from `invoke` itself with the collected rows. The statement is
                    // closed by `use` on the way out.
                    return arrayList1
                }
            }

            // Inserts one PopRecommendShowNews through the DAO's insertion adapter on the
            // connection passed in `p1`.
            12 -> {
                (target as PopRecommendNewsDaoImpl).insertionAdapter.insert(
                    p1 as DbConnection,
                    payload as PopRecommendShowNews
                )
            }

            // Handles a tap in the full-screen permission dialog, but only while the second-check
            // panel is not visible.
            13 -> {
                (target as FsiPermissionBinding).clSecondCheck.run {
                    if (visibility == View.VISIBLE) return Unit
                    // Logs the click with the dialog's location as the "location" parameter before
                    // any settings action.
                    EventTracker.instance.logEventWithTwoParams(
                        "FullScreen_Permission_Click",
                        "location",
                        (payload as FsiPermissionDialog).location
                    )
                    with((payload as FsiPermissionDialog)) {
                        // When the dialog does not dismiss itself, the system permission settings
                        // are opened and `dismissPending` is set. A null context skips opening
                        // settings but still sets the flag.
                        if (!autoDismiss) {
                            context?.let { PermissionHelper.openPermissionSettings(it) }
                            dismissPending = true
                        }
                    }
                }
            }

            // Passes the selected row's position and text to the popup's selection callback, then
            // closes the popup. A row with null text does nothing and the popup stays open.
            14 -> {
                (target as DataListPopup.ItemViewHolder).run {
                    text?.let {
                        val popup = payload as DataListPopup
                        popup.onItemSelected.invoke(position, it)
                        popup.dismiss()
                    }
                }
            }

            // Handles a tap in the notification permission dialog. Unlike branch 13, it only acts
            // while the second-check panel is visible.
            15 -> {
                val popup = payload as NoticePermissionDialog
                (target as NoticeHolder).clSecondCheck.run {
                    if (visibility != View.VISIBLE) return Unit
                    // Records the tap with the dialog's location before the notification state is
                    // read and the dialog reports itself as shown.
                    EventTracker.instance.logEventWithTwoParams(
                        "Notification_ABtest_Old_Allow",
                        "location",
                        popup.getLocation()
                    )
                    // `requireContext` throws if the dialog is not attached to a context at this
                    // point.
                    val context = popup.requireContext()
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.areNotificationsEnabled()
                    popup.reportShown()
                }
            }

            // Logs the related-news click, then opens the related news screen for the captured
            // news id, using the tapped TextView's context.
            16 -> {
                EventTracker.instance.logAnalyticsEvent("NewsList_RelatedNews_Click")
                RelateNewsActivity.start(
                    (target as TextView).context,
                    (payload as News).newsId
                )
            }

            else -> {
                (target as SafetyReportGridView.ReportViewHolder).run {
                    // Handles a tap on a safety report cell. A cell without a report does nothing.
                    report?.let {
                        (payload as SafetyReportGridView).run {
                            // A report with a count of zero shows a toast instead of opening the
                            // event list.
                            if (it.count == 0) {
                                ViewUtils.showToast(StringRes.App_Map_ReportToast)
                                return Unit
                            }
                            // The map turns the raw top category into a string resource. A missing
                            // entry or 0 falls back to showing the raw category text, and any
                            // other value is looked up in the view's resources.
                            val categoryRes = CrimeCategoryMap2.map[it.topCategory] ?: 0
                            val category = if (categoryRes == 0) {
                                it.topCategory
                            } else {
                                context.getString(categoryRes)
                            }
                            // The screen title is built from the report count and the category
                            // text, with a space passed as the separator.
                            val _title = StringHelper.join(it.count, category, " ")
                            // Opens the event news list with the grid's query type and paging, the
                            // report's category key, an empty sub-category, and the current city's
                            // codes and coordinates.
                            EventNewsListActivity.start(
                                context = context,
                                title = _title,
                                type = queryType,
                                pageNo = pageNo,
                                topCategory = it.topCategoryKey,
                                subCategory = "",
                                iso = currentCity.iso,
                                stateId = currentCity.stateNameAscii,
                                city = currentCity.cityNameAscii,
                                cityId = currentCity.serviceCityId,
                                pageSize = pageSize,
                                lat = currentCity.lat,
                                lon = currentCity.lng
                            )
                        }
                    }
                }
            }
        }
        // Common exit for every branch that does not return its own value.
        return Unit
    }

}
