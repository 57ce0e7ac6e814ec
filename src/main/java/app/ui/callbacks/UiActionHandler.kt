/*
 * Runs one of many screen-specific UI actions, chosen by the selector fixed at construction, on
 * the target object, with the value passed to invoke as its argument. A caller builds one instance
 * per callback and then invokes it with whatever that callback supplies: a view, a boolean, an
 * event bus event, a list, an API object or a database connection. Most branches log analytics
 * events, start screens, update views or launch coroutines on a fragment's view lifecycle.
 * Branches 24 and 28 build request maps for a NewsApi call, and branch 25 reads stored search
 * results through querySearchNews. The only state is the two constructor values.
 */
package app.ui.callbacks

import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import api.NewsApi
import app.callbacks.ActivityDialogAction
import location.LocationCallbacks as LocationChooseListener
import com.gallatra.android.novanews.R.color as ColorRes
import app.model.reaction.ClickAction
import app.popup.MenuAction
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareUtils
import app.ui.actions.NewsDetailHolder
import app.ui.actions.NoticeViewHolder
import app.ui.binding.ActivityNewsLinkBinding
import app.ui.binding.FragmentReadNewsBinding
import app.ui.binding.FragmentWorldBinding
import callbacks.SearchViewModel
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LocationChooseEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.deskwidget.BigSafetyMapDeskWidget
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.LotteryItemMessage
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.AddTrendsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CalendarPermissionDialog
import com.gallatra.android.novanews.ui.dialog.LocalAcceptNoticeTipDialog
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.home.world.WorldFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsFragment
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.LocationActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.ui.settings.PrivacySettingActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.widget.interaction.InteractionCommentView
import com.tencent.mmkv.MMKV
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import kotlinx.coroutines.launch
import reading.ReadMode
import world.WorldFeedCallback
import app.ui.action.submitList

/**
 * Single callable that dispatches on selector. Each branch casts target and arg to the types it
 * expects, so a mismatched pair throws ClassCastException. Most branches return Unit; branches 15,
 * 24, 25, 27 and 28 return the value of their last call. Branch 14, a copy of the Kotlin runtime's
 * type-projection rendering, is left out.
 */
class UiActionHandler(
    val target: Any,
    val selector: Int
) : (Any?) -> Any? {
    /**
     * The result of the matching branch is returned as is. Any selector not listed among the
     * cases, including negative values and values above 28, reaches the else branch, which casts
     * target to LocalAcceptNoticeTipDialog.
     */
    override fun invoke(arg: Any?): Any? {
        return when(selector) {
            0 -> {
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this branch must run while the fragment is attached.
                val activity = (target as FollowFragment).requireActivity()
                // The click is logged before the activity starts, so the event is recorded even if
                // the launch fails.
                EventTracker.logParamEvent("CrimeMap_Click", "From", "Follow")
                val intent = Intent(activity, SafetyMapActivity::class.java)
                intent.putExtra("from", "icon")
                activity.startActivity(intent)
                Unit
            }
            1 -> {
                val commentView = target as InteractionCommentView
                // When the view has no news, no screen opens and the branch still returns Unit.
                val news = commentView.news
                if (news != null) {
                    val context: Context = commentView.context
                    // The comment list is keyed by the news objType and newsId; the two boolean
                    // flags are passed unchanged, and their meaning is defined in
                    // CommentListActivity.start.
                    CommentListActivity.start(context, news.objType, news.newsId, true, false)
                }
                Unit
            }
            2 -> {
                val view = arg as View
                // The analytics event is logged before the holder's click callback runs.
                EventTracker.logEvent("NewsDetail_See_Full_Page")
                (target as NewsDetailHolder).clickCallback.invoke(view, "positionId", ClickAction.DETAIL_CLICK_ORIGIN_LINK)
                Unit
            }
            3 -> {
                val view = arg as View
                val holder = target as NoticeViewHolder
                // The callback is notified first, and only then is the switch unchecked, so the
                // callback sees the switch in its earlier state.
                holder.clickCallback.invoke(view, "noticeHide", ClickAction.CLICK_NOTICE_OPEN)
                holder.binding.noticeSwitch.isChecked = false
                // "notification" is the system service name for NotificationManager, and the check
                // reads whether the app may post notifications at the moment of the click.
                if ((view.context.getSystemService(
                        "notification")
                        as NotificationManager).areNotificationsEnabled()) {
                    NewsApplication.appContext
                }
                // The event is tagged with the holder's location value, so one event name can be
                // split by where the notice was shown.
                EventTracker.logParamEvent("AllowNotice_Permission_Click", "location", holder.location)
                Unit
            }
            4 -> {
                DeskWidgetHelper.openWidgetGuide(target as AppSettingActivity, DeskWidgetHelper.DeskWidgetSource.Me)
                Unit
            }
            5 -> {
                // arg reports whether the submission succeeded. True shows the success state with
                // a follow-up action built with selector 1, and false closes the dialog and shows
                // a failure toast.
                val success = arg as Boolean
                val activity = target as CitySearchActivity
                if (success) {
                    activity.loadingDialog.showSuccess(ActivityDialogAction(activity, 1))
                } else {
                    // dismissAllowingStateLoss does not throw when the activity has already saved
                    // its state, so the dialog can close even when the result arrives late.
                    activity.loadingDialog.dismissAllowingStateLoss()
                    ViewUtils.showToast(StringRes.App_Report_Submit_Fail)
                }
                Unit
            }
            6 -> {
                val event = arg as LocationChooseEvent
                val activity = target as LocationActivity
                // The dialog is created only once, on the first event, and is then reused for
                // every later LocationChooseEvent on this activity.
                if (activity.locationChooseDialog == null) {
                    activity.locationChooseDialog = LocationChooseDialog()
                }
                // This write runs every time an event arrives, before the dialog is shown.
                PreferenceStore.putValue(null, "key_gps_location_city")
                // The non-null assertion holds because the block above assigns a dialog whenever
                // none exists.
                val dialog = activity.locationChooseDialog!!
                // The two candidate cities from the event are placed in the dialog before it is
                // shown.
                dialog.setCities(event.city1, event.city2)
                // A new listener built with selector 0 replaces any listener set by an earlier
                // event.
                dialog.onCitySelected = LocationChooseListener(0)
                val supportFragmentManager = activity.supportFragmentManager
                // The dialog is added under the tag "location" on the activity's support fragment
                // manager.
                dialog.show(supportFragmentManager, "location")
                Unit
            }
            7 -> {
                (target as NewsNotificationSettingsActivity).openNotificationSettings()
                Unit
            }
            8 -> {
                EventTracker.logEvent("PrivacyOnly_Click")
                val activity = target as PrivacySettingActivity
                // When no user is loaded, nothing changes and no update is sent.
                val user = activity.user
                if (user != null) {
                    // The user object is changed in place and then passed to updateUser, so both
                    // the activity's copy and the update carry the value 1.
                    user.interactInfoForSelf = 1
                    activity.updateUser(user)
                }
                Unit
            }
            9 -> {
                // The notice list is refreshed only when arg is true; a false value leaves the
                // fragment unchanged.
                if (arg as Boolean) {
                    NewsApplication.appContext
                    (target as CommentNoticeFragment).refreshData()
                }
                Unit
            }
            10 -> {
                val uri = arg as Uri
                // shareImage returns false when sharing could not start, and only then is the
                // toast shown.
                if (!ShareUtils.shareImage(target as ShareAppActivity, uri)) {
                    ViewUtils.showToast(StringRes.App_Share_install)
                }
                Unit
            }
            11 -> {
                val event = arg as LikeShareEvent
                // The liked, shared, read and like-count state from the event is copied into the
                // matching card already in the adapter, rather than replacing the item.
                val adapter = (target as BaseVideoFragment).adapter
                val news = event.news
                val items = adapter.items
                // The size is read once before the loop. The loop only changes fields of items, so
                // the list length does not change while it runs.
                val size = items.size
                for (i in 0 until size) {
                    val item = items[i]
                    // Only NewsCardItem entries are compared, so headers and other item types are
                    // skipped.
                    if (item is NewsCardItem) {
                        val itemNews = item.news
                        // The first card whose newsId equals the event's is updated, and break
                        // stops the scan. For items [header, card 7, card 9] and an event for news
                        // 9, only position 2 changes.
                        if (itemNews.newsId == news.newsId) {
                            itemNews.likeCount = news.likeCount
                            itemNews.shareCount = news.shareCount
                            itemNews.isLiked = news.isLiked
                            itemNews.isRead = news.isRead
                            // Passing adapter.payload asks for a partial rebind of that one row
                            // instead of a full redraw.
                            adapter.notifyItemChanged(i, adapter.payload)
                            break
                        }
                    }
                }
                Unit
            }
            12 -> {
                (target as WeatherDetailActivity).refreshWeather()
                Unit
            }
            13 -> {
                // A null list and an empty list are treated the same and fall through to the error
                // or empty checks below.
                val list = arg as List<Any?>?
                val fragment = target as WorldFragment
                // The binding is null when the view is gone; then the refresh state is neither
                // read nor reset, and refreshing counts as false.
                val binding = fragment.binding as FragmentWorldBinding?
                val refreshing = binding?.swipeRefresh?.isRefreshing ?: false
                binding?.swipeRefresh?.isRefreshing = false
                // There are three outcomes in order: content when items exist, the network error
                // when the list is empty and the device is offline, and the empty state when the
                // list is empty and the device is online.
                if (!list.isNullOrEmpty()) {
                    fragment.showContent()
                    fragment.adapter?.submitList(list, WorldFeedCallback(refreshing, fragment))
                } else if (!app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showNetworkError()
                } else {
                    fragment.showEmpty()
                }
                Unit
            }
            // target is used as the Context for pushMessage, and the branch returns whatever
            // pushMessage returns.
            15 -> (arg as LotteryItemMessage).pushMessage(target as Context)
            16 -> {
                val list = arg as List<News>?
                val fragment = target as ReadNewsFragment
                if (!list.isNullOrEmpty()) {
                    // In SINGLE_MODE only entries for which isNews() is true are kept; in any
                    // other mode every entry is kept. Each kept entry is wrapped as SmallNews.Item
                    // with false.
                    val items = if (fragment.mode == ReadMode.SINGLE_MODE) {
                        list.filter { it.isNews() }.map { SmallNews.Item(it, false) }
                    } else {
                        list.map { SmallNews.Item(it, false) }
                    }
                    // Filtering can empty a non-empty list. For example, three entries with no
                    // news entry in SINGLE_MODE still show the empty view.
                    if (items.isEmpty()) {
                        ReadNewsFragment.showEmptyView(fragment)
                    } else {
                        // The empty view is hidden and the list is shown before the items are
                        // submitted, so the new rows appear in a visible list.
                        fragment.emptyView?.visibility = View.GONE
                        (fragment.binding as FragmentReadNewsBinding?)?.recyclerView?.visibility = View.VISIBLE
                        fragment.adapter?.submitList(items)
                    }
                } else {
                    ReadNewsFragment.showEmptyView(fragment)
                }
                (fragment.binding as FragmentReadNewsBinding?)?.swipeRefresh?.isRefreshing = false
                Unit
            }
            17 -> {
                EventTracker.logEvent("EditPhoto_Click")
                (target as ModifyNickNameActivity).pickPhotoLauncher.launch(false)
                Unit
            }
            18 -> {
                // The follow state changes only when arg is true; false leaves both the news and
                // the menu as they are.
                if (arg as Boolean) {
                    val activity = target as NewsDetailActivity
                    val news = activity.news
                    if (news != null) {
                        // followed toggles between 0 and 1. Any value other than 0 becomes 0, so 1
                        // gives 0, 2 gives 0 and 0 gives 1.
                        news.followed = if (news.followed == 0) 1 else 0
                        // When the more-menu popup has never been created, only the model changes
                        // and the menu is built later from the new value.
                        val window = activity.moreMenuPopup
                        if (window != null) {
                            // A missing content view or a missing lly_body layout leaves the popup
                            // unchanged.
                            val layout = window.contentView?.findViewById<LinearLayout>(ResourceIds.lly_body)
                            if (layout != null) {
                                // Update the follow entry of the popup menu
                                for (childAt in layout.children) {
                                    // Only the first child tagged MENU_MEDIA is updated; each path
                                    // through it ends with break.
                                    if (childAt.tag == MenuAction.MENU_MEDIA) {
                                        // The non-null assertion throws if the tagged child has no
                                        // tv_action view.
                                        val view = childAt.findViewById<TextView>(ResourceIds.tv_action)!!
                                        // followed equal to 1 shows the following text and color.
                                        // Every other value shows the follow text and color.
                                        if (news.followed == 1) {
                                            view.text = view.context.getString(StringRes.App_Following)
                                            view.setTextColor(ContextCompat.getColor(view.context, ColorRes.colorFollowing))
                                            break
                                        }
                                        view.text = view.context.getString(StringRes.App_Common_Follow)
                                        view.setTextColor(ContextCompat.getColor(view.context, ColorRes.colorFollow))
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            19 -> {
                val commentCountEvent = arg as CommentListActivityUpdateCommentCountEvent
                val activity = target as NewsLinkActivity
                val news = activity.news
                // Events for other news items are ignored, so a count update from another comment
                // screen cannot overwrite this one.
                if (news != null && news.newsId == commentCountEvent.newsId) {
                    val commentCount = commentCountEvent.commentCount
                    // The news is read again from the activity for the update and the redraw
                    // instead of reusing the local copy. The interaction bar is then redrawn from
                    // the updated object.
                    activity.news?.setShowCommentCount(commentCount)
                    val currentNews = activity.news
                    if (currentNews != null) {
                        (activity.binding as ActivityNewsLinkBinding).interactionBar.setContentData(currentNews)
                    }
                }
                Unit
            }
            20 -> {
                val event = arg as DelCommentEvent
                val fragment = target as BaseOldFeedFragment
                // removeComment runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed. viewLifecycleOwner throws IllegalStateException
                // when no view exists.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.removeComment(event)
                }
                Unit
            }
            21 -> {
                EventTracker.logParamEvent("Widget_Add_Click", "From", "Me")
                val activity = target as DeskWidgetQuickAddActivity
                // Pinning is requested for BigSafetyMapDeskWidget with source Me.
                DeskWidgetHelper.requestPinWidget(activity, BigSafetyMapDeskWidget::class.java, DeskWidgetHelper.DeskWidgetSource.Me)
                // The flag is set right after the request is made, not when the widget is actually
                // added.
                activity.isWidgetRequested = true
                Unit
            }
            22 -> {
                val event = arg as NoInterestedEvent
                val fragment = target as SearchContentFragment
                // Same pattern as branch 20: the removal is tied to the view lifecycle and is
                // cancelled when the view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.removeNews(event)
                }
                Unit
            }
            23 -> {
                val searchKey = arg as String?
                val fragment = target as SearchMediasFragment
                // A null key is stored on the fragment as an empty string, but the view model
                // keeps its previous key in that case.
                fragment.searchKey = searchKey ?: ""
                // The no-network state is set before loadData, so the load runs with the current
                // connectivity already applied.
                fragment.setNoNetwork(!app.util2.NetworkUtil.isNetworkAvailable(NewsApplication.appContext))
                val viewModel = fragment.viewModel
                searchKey?.let { viewModel.searchKey.value = it }
                // loadData runs last, after both the fragment key and the view model key are in
                // place.
                fragment.loadData()
                Unit
            }
            24 -> {
                val api = arg as NewsApi
                // The map holds key_word from the view model's current search key, page_no from
                // its page counter, and a fixed page_size of 20.
                val map = HashMap<String, Any?>()
                val viewModel = target as SearchViewModel
                map["key_word"] = viewModel.searchKey.value
                map["page_no"] = viewModel.pageNo
                map["page_size"] = 20
                // Generic types are erased at runtime, so this cast checks nothing and a null
                // key_word is passed on as is. The branch returns the value of searchMediaInfo.
                api.searchMediaInfo(map as HashMap<String, Any>)
            }
            // Here target is the search key string and arg is the open connection; the branch
            // returns the ArrayList built by querySearchNews.
            25 -> querySearchNews(target as String, arg as SQLiteConnection)
            26 -> {
                val dialog = target as AddTrendsWidgetTipDialog
                // The activity is taken before the dialog is dismissed, because requireActivity
                // throws once the dialog is detached.
                val activity = dialog.requireActivity()
                DeskWidgetHelper.openWidgetGuide(activity, DeskWidgetHelper.DeskWidgetSource.GoogleTrend)
                dialog.dismissAllowingStateLoss()
                Unit
            }
            // The branch returns the result of dismissAllowingStateLoss.
            27 -> (target as CalendarPermissionDialog).dismissAllowingStateLoss()
            28 -> {
                val api = arg as NewsApi
                // Unlike branch 24, every value here is non-null. The map sends the city's service
                // id, coordinates as lat and lon, its iso value, the ASCII state and city names,
                // and report_type fixed at 3.
                val map = HashMap<String, Any>()
                val city = target as City
                map["city_id"] = city.serviceCityId
                map["lat"] = city.lat
                map["lon"] = city.lng
                map["country"] = city.iso
                map["admin_name"] = city.stateNameAscii
                map["city_name"] = city.cityNameAscii
                map["report_type"] = 3
                // The branch returns the value of queryCityReport.
                api.queryCityReport(map)
            }
            else -> {
                // Both the click and the opened events are logged with location
                // "TaskNotification_Pop" before anything else happens.
                val dialog = target as LocalAcceptNoticeTipDialog
                EventTracker.logParamEvent("AllowNotice_Permission_Click", "location", "TaskNotification_Pop")
                EventTracker.logParamEvent("AllowNotice_Permission_Opened", "location", "TaskNotification_Pop")
                try {
                    // The accepted flag is stored as true in the default MMKV instance. Any
                    // exception is caught so that the dialog below is still dismissed.
                    MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
                } catch (e: Exception) {
                    e.toString()
                }
                // Dismissal runs on every path through this branch, whether or not the write
                // succeeded.
                dialog.dismissAllowingStateLoss()
                Unit
            }
        }
    }

    /**
     * Reads the stored search results for one search key by joining news to search_news and maps
     * each row to a News. The caller owns the connection; this method only prepares, steps and
     * closes its own statement. A key with no matching rows gives an empty list.
     */
    private fun querySearchNews(searchKey: String, _connection: SQLiteConnection): ArrayList<News> {
        // The key is bound to the ? placeholder, not joined into the SQL text. GROUP BY gives one
        // row per news_id; when several search_news rows match one news item, SQLite takes
        // search_news.id and res_id from one of them, and the sort follows that row.
        val _tmp = "SELECT news.*, search_news.res_id as res_id FROM news, search_news where search_news.news_id = news.news_id and search_news.search_key = ? Group by news.news_id ORDER BY search_news.id ASC"
        val _statement = _connection.prepare(_tmp)
        try {
            // SQLite parameter indexes start at 1.
            var _argIndex = 1
            _statement.bindText(_argIndex, searchKey)
            // Each lookup throws if the column is absent, so a schema missing any of these columns
            // fails before any row is read.
            val _columnIndexOfNewsId = getColumnIndexOrThrow(_statement, "news_id")
            val _columnIndexOfTitle = getColumnIndexOrThrow(_statement, "title")
            val _columnIndexOfOrgImgUrl = getColumnIndexOrThrow(_statement, "org_img_url")
            val _columnIndexOfImgUrl = getColumnIndexOrThrow(_statement, "img_url")
            val _columnIndexOfContent = getColumnIndexOrThrow(_statement, "content")
            val _columnIndexOfLinkUrl = getColumnIndexOrThrow(_statement, "link_url")
            val _columnIndexOfAuthor = getColumnIndexOrThrow(_statement, "author")
            val _columnIndexOfType = getColumnIndexOrThrow(_statement, "type")
            val _columnIndexOfNewsType = getColumnIndexOrThrow(_statement, "news_type")
            val _columnIndexOfLikeCount = getColumnIndexOrThrow(_statement, "like_count")
            val _columnIndexOfPublishTime = getColumnIndexOrThrow(_statement, "publish_time")
            val _columnIndexOfVideoId = getColumnIndexOrThrow(_statement, "video_id")
            val _columnIndexOfMediaId = getColumnIndexOrThrow(_statement, "media_id")
            val _columnIndexOfMediaName = getColumnIndexOrThrow(_statement, "media_name")
            val _columnIndexOfMediaIconUrl = getColumnIndexOrThrow(_statement, "media_icon_url")
            val _columnIndexOfFollowed = getColumnIndexOrThrow(_statement, "followed")
            val _columnIndexOfCommentCount = getColumnIndexOrThrow(_statement, "comment_count")
            val _columnIndexOfIsRead = getColumnIndexOrThrow(_statement, "is_read")
            val _columnIndexOfIsShown = getColumnIndexOrThrow(_statement, "is_shown")
            val _columnIndexOfMediaHomeUrl = getColumnIndexOrThrow(_statement, "media_home_url")
            val _columnIndexOfContentTotalLength = getColumnIndexOrThrow(_statement, "content_total_length")
            val _columnIndexOfFullContent = getColumnIndexOrThrow(_statement, "full_content")
            val _columnIndexOfVoiceId = getColumnIndexOrThrow(_statement, "voice_id")
            val _columnIndexOfPushShown = getColumnIndexOrThrow(_statement, "push_shown")
            val _columnIndexOfThumbnailUrl = getColumnIndexOrThrow(_statement, "thumbnail_url")
            val _columnIndexOfTopicId = getColumnIndexOrThrow(_statement, "topic_id")
            val _columnIndexOfDuplicateShow = getColumnIndexOrThrow(_statement, "duplicate_show")
            val _columnIndexOfHotWordFlag = getColumnIndexOrThrow(_statement, "hot_word_flag")
            val _columnIndexOfShareCount = getColumnIndexOrThrow(_statement, "share_count")
            val _columnIndexOfIsLiked = getColumnIndexOrThrow(_statement, "is_liked")
            val _columnIndexOfReadCount = getColumnIndexOrThrow(_statement, "read_count")
            val _columnIndexOfCreateTime = getColumnIndexOrThrow(_statement, "create_time")
            val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_statement, "update_time")
            val _columnIndexOfTags = getColumnIndexOrThrow(_statement, "tags")
            val _columnIndexOfCategoryId = getColumnIndexOrThrow(_statement, "category_id")
            val _columnIndexOfAreaKeywords = getColumnIndexOrThrow(_statement, "area_keywords")
            val _columnIndexOfImageSize = getColumnIndexOrThrow(_statement, "image_size")
            val _columnIndexOfHotComment = getColumnIndexOrThrow(_statement, "hot_comment")
            val _columnIndexOfIsWebView = getColumnIndexOrThrow(_statement, "is_web_view")
            val _columnIndexOfArticleTags = getColumnIndexOrThrow(_statement, "article_tags")
            val _columnIndexOfCoverList = getColumnIndexOrThrow(_statement, "cover_list")
            val _columnIndexOfCustomInfo = getColumnIndexOrThrow(_statement, "custom_info")
            val _columnIndexOfHotTags = getColumnIndexOrThrow(_statement, "hot_tags")
            val _columnIndexOfCategoryTags = getColumnIndexOrThrow(_statement, "category_tags")
            val _columnIndexOfPushGroup = getColumnIndexOrThrow(_statement, "push_group")
            val _columnIndexOfCommentatorList = getColumnIndexOrThrow(_statement, "commentator_list")
            val _columnIndexOfLastReadTime = getColumnIndexOrThrow(_statement, "last_read_time")
            val _columnIndexOfContentType = getColumnIndexOrThrow(_statement, "content_type")
            // res_id is the alias from the SELECT and comes from search_news, not from the news
            // table.
            val _columnIndexOfResId = getColumnIndexOrThrow(_statement, "res_id")
            val _columnIndexOfShowFragment = getColumnIndexOrThrow(_statement, "show_fragment")
            val _columnIndexOfAreaList = getColumnIndexOrThrow(_statement, "area_list")
            val _columnIndexOfSummary = getColumnIndexOrThrow(_statement, "summary")
            val _columnIndexOfObjType = getColumnIndexOrThrow(_statement, "obj_type")
            val _columnIndexOfUserContent = getColumnIndexOrThrow(_statement, "user_content")
            val _columnIndexOfElectionContent = getColumnIndexOrThrow(_statement, "election_content")
            val _columnIndexOfAiRewriteFlag = getColumnIndexOrThrow(_statement, "ai_rewrite_flag")
            val _columnIndexOfNewsSourceTitle = getColumnIndexOrThrow(_statement, "news_source_title")
            val _columnIndexOfDayTime = getColumnIndexOrThrow(_statement, "day_time")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_statement, "description")
            val _columnIndexOfSimilarityFlag = getColumnIndexOrThrow(_statement, "similarity_flag")
            val _columnIndexOfCollectionCount = getColumnIndexOrThrow(_statement, "collection_count")
            val _columnIndexOfNeedReporting = getColumnIndexOrThrow(_statement, "need_reporting")
            val _columnIndexOfPushType = getColumnIndexOrThrow(_statement, "push_type")
            val _columnIndexOfEventId = getColumnIndexOrThrow(_statement, "event_id")
            val _columnIndexOfRecommendType = getColumnIndexOrThrow(_statement, "recommend_type")
            val _columnIndexOfStateName = getColumnIndexOrThrow(_statement, "state_name")
            val _columnIndexOfCityName = getColumnIndexOrThrow(_statement, "city_name")
            val _columnIndexOfIso = getColumnIndexOrThrow(_statement, "iso")
            val _columnIndexOfIsInterest = getColumnIndexOrThrow(_statement, "is_interest")
            val _columnIndexOfIsHistory = getColumnIndexOrThrow(_statement, "is_history")
            val _columnIndexOfBatchId = getColumnIndexOrThrow(_statement, "batch_id")
            val _columnIndexOfCopyrighted = getColumnIndexOrThrow(_statement, "copyrighted")
            val _columnIndexOfEndText = getColumnIndexOrThrow(_statement, "end_text")
            val _columnIndexOfClickReport = getColumnIndexOrThrow(_statement, "click_report")
            val _columnIndexOfAngryCount = getColumnIndexOrThrow(_statement, "angry_count")
            val _columnIndexOfInterestedCount = getColumnIndexOrThrow(_statement, "interested_count")
            val _columnIndexOfNotInterestedCount = getColumnIndexOrThrow(_statement, "not_interested_count")
            val _columnIndexOfSurprisedCount = getColumnIndexOrThrow(_statement, "surprised_count")
            val _columnIndexOfIsFake = getColumnIndexOrThrow(_statement, "is_fake")
            val _columnIndexOfMediaType = getColumnIndexOrThrow(_statement, "media_type")
            val _columnIndexOfId = getColumnIndexOrThrow(_statement, "id")
            // requestId is looked up by this exact name, which differs from the snake_case names
            // used for the other columns.
            val _columnIndexOfRequestId = getColumnIndexOrThrow(_statement, "requestId")
            val _result = ArrayList<News>()
            // step returns true for each row and false after the last one, so the loop visits
            // every result row once.
            while (_statement.step()) {
                val _item: News
                val _tmpNewsId: Long
                _tmpNewsId = _statement.getLong(_columnIndexOfNewsId)
                val _tmpTitle: String
                _tmpTitle = _statement.getText(_columnIndexOfTitle)
                val _tmpOrgImgUrl: String
                _tmpOrgImgUrl = _statement.getText(_columnIndexOfOrgImgUrl)
                val _tmpImgUrl: String
                _tmpImgUrl = _statement.getText(_columnIndexOfImgUrl)
                val _tmpContent: String
                _tmpContent = _statement.getText(_columnIndexOfContent)
                val _tmpLinkUrl: String
                _tmpLinkUrl = _statement.getText(_columnIndexOfLinkUrl)
                val _tmpAuthor: String
                _tmpAuthor = _statement.getText(_columnIndexOfAuthor)
                val _tmpType: String
                _tmpType = _statement.getText(_columnIndexOfType)
                val _tmpNewsType: String
                _tmpNewsType = _statement.getText(_columnIndexOfNewsType)
                val _tmpLikeCount: Int
                // Integer columns are read as Long and narrowed with toInt, which keeps only the
                // low 32 bits; for example, 4294967297 becomes 1.
                _tmpLikeCount = _statement.getLong(_columnIndexOfLikeCount).toInt()
                val _tmpPublishTime: Long
                _tmpPublishTime = _statement.getLong(_columnIndexOfPublishTime)
                val _tmpVideoId: String
                _tmpVideoId = _statement.getText(_columnIndexOfVideoId)
                val _tmpMediaId: Int
                _tmpMediaId = _statement.getLong(_columnIndexOfMediaId).toInt()
                val _tmpMediaName: String
                _tmpMediaName = _statement.getText(_columnIndexOfMediaName)
                val _tmpMediaIconUrl: String
                _tmpMediaIconUrl = _statement.getText(_columnIndexOfMediaIconUrl)
                val _tmpFollowed: Int
                _tmpFollowed = _statement.getLong(_columnIndexOfFollowed).toInt()
                val _tmpCommentCount: Int
                _tmpCommentCount = _statement.getLong(_columnIndexOfCommentCount).toInt()
                val _tmpIsRead: Int
                _tmpIsRead = _statement.getLong(_columnIndexOfIsRead).toInt()
                val _tmpIsShown: Int
                _tmpIsShown = _statement.getLong(_columnIndexOfIsShown).toInt()
                val _tmpMediaHomeUrl: String
                _tmpMediaHomeUrl = _statement.getText(_columnIndexOfMediaHomeUrl)
                val _tmpContentTotalLength: Int
                _tmpContentTotalLength = _statement.getLong(_columnIndexOfContentTotalLength).toInt()
                val _tmpFullContent: String?
                if (_statement.isNull(_columnIndexOfFullContent)) {
                    _tmpFullContent = null
                } else {
                    _tmpFullContent = _statement.getText(_columnIndexOfFullContent)
                }
                val _tmpVoiceId: String
                _tmpVoiceId = _statement.getText(_columnIndexOfVoiceId)
                val _tmpPushShown: Int
                _tmpPushShown = _statement.getLong(_columnIndexOfPushShown).toInt()
                val _tmpThumbnailUrl: String
                _tmpThumbnailUrl = _statement.getText(_columnIndexOfThumbnailUrl)
                val _tmpTopicId: String
                _tmpTopicId = _statement.getText(_columnIndexOfTopicId)
                val _tmpDuplicateShow: Int
                _tmpDuplicateShow = _statement.getLong(_columnIndexOfDuplicateShow).toInt()
                val _tmpHotWordFlag: Int
                _tmpHotWordFlag = _statement.getLong(_columnIndexOfHotWordFlag).toInt()
                val _tmpShareCount: Int
                _tmpShareCount = _statement.getLong(_columnIndexOfShareCount).toInt()
                val _tmpIsLiked: Int
                _tmpIsLiked = _statement.getLong(_columnIndexOfIsLiked).toInt()
                val _tmpReadCount: Int
                _tmpReadCount = _statement.getLong(_columnIndexOfReadCount).toInt()
                val _tmpCreateTime: Long
                _tmpCreateTime = _statement.getLong(_columnIndexOfCreateTime)
                val _tmpUpdateTime: Long
                _tmpUpdateTime = _statement.getLong(_columnIndexOfUpdateTime)
                val _tmpTags: String
                _tmpTags = _statement.getText(_columnIndexOfTags)
                val _tmpCategoryId: Int
                _tmpCategoryId = _statement.getLong(_columnIndexOfCategoryId).toInt()
                val _tmpAreaKeywords: String
                _tmpAreaKeywords = _statement.getText(_columnIndexOfAreaKeywords)
                val _tmpImageSize: String
                _tmpImageSize = _statement.getText(_columnIndexOfImageSize)
                val _tmpHotComment: String
                _tmpHotComment = _statement.getText(_columnIndexOfHotComment)
                val _tmpIsWebView: Int
                _tmpIsWebView = _statement.getLong(_columnIndexOfIsWebView).toInt()
                val _tmpArticleTags: String
                _tmpArticleTags = _statement.getText(_columnIndexOfArticleTags)
                val _tmpCoverList: String
                _tmpCoverList = _statement.getText(_columnIndexOfCoverList)
                val _tmpCustomInfo: String
                _tmpCustomInfo = _statement.getText(_columnIndexOfCustomInfo)
                val _tmpHotTags: String
                _tmpHotTags = _statement.getText(_columnIndexOfHotTags)
                val _tmpCategoryTags: String
                _tmpCategoryTags = _statement.getText(_columnIndexOfCategoryTags)
                val _tmpPushGroup: Int
                _tmpPushGroup = _statement.getLong(_columnIndexOfPushGroup).toInt()
                val _tmpCommentatorList: String
                _tmpCommentatorList = _statement.getText(_columnIndexOfCommentatorList)
                val _tmpLastReadTime: Long
                _tmpLastReadTime = _statement.getLong(_columnIndexOfLastReadTime)
                val _tmpContentType: Int
                _tmpContentType = _statement.getLong(_columnIndexOfContentType).toInt()
                val _tmpResId: Int
                _tmpResId = _statement.getLong(_columnIndexOfResId).toInt()
                val _tmpShowFragment: Int
                _tmpShowFragment = _statement.getLong(_columnIndexOfShowFragment).toInt()
                val _tmpAreaList: String
                _tmpAreaList = _statement.getText(_columnIndexOfAreaList)
                val _tmpSummary: String
                _tmpSummary = _statement.getText(_columnIndexOfSummary)
                val _tmpObjType: Int
                _tmpObjType = _statement.getLong(_columnIndexOfObjType).toInt()
                val _tmpUserContent: String
                _tmpUserContent = _statement.getText(_columnIndexOfUserContent)
                val _tmpElectionContent: String
                _tmpElectionContent = _statement.getText(_columnIndexOfElectionContent)
                val _tmpAiRewriteFlag: Int
                _tmpAiRewriteFlag = _statement.getLong(_columnIndexOfAiRewriteFlag).toInt()
                val _tmpNewsSourceTitle: String
                _tmpNewsSourceTitle = _statement.getText(_columnIndexOfNewsSourceTitle)
                val _tmpDayTime: Long
                _tmpDayTime = _statement.getLong(_columnIndexOfDayTime)
                val _tmpDescription: String
                _tmpDescription = _statement.getText(_columnIndexOfDescription)
                val _tmpSimilarityFlag: Int
                _tmpSimilarityFlag = _statement.getLong(_columnIndexOfSimilarityFlag).toInt()
                val _tmpCollectionCount: Int
                _tmpCollectionCount = _statement.getLong(_columnIndexOfCollectionCount).toInt()
                val _tmpNeedReporting: Int?
                if (_statement.isNull(_columnIndexOfNeedReporting)) {
                    _tmpNeedReporting = null
                } else {
                    _tmpNeedReporting = _statement.getLong(_columnIndexOfNeedReporting).toInt()
                }
                val _tmpPushType: Int
                _tmpPushType = _statement.getLong(_columnIndexOfPushType).toInt()
                val _tmpEventId: String
                _tmpEventId = _statement.getText(_columnIndexOfEventId)
                val _tmpRecommendType: String
                _tmpRecommendType = _statement.getText(_columnIndexOfRecommendType)
                val _tmpStateName: String
                _tmpStateName = _statement.getText(_columnIndexOfStateName)
                val _tmpCityName: String
                _tmpCityName = _statement.getText(_columnIndexOfCityName)
                val _tmpIso: String
                _tmpIso = _statement.getText(_columnIndexOfIso)
                val _tmpIsInterest: Int
                _tmpIsInterest = _statement.getLong(_columnIndexOfIsInterest).toInt()
                val _tmpIsHistory: String
                _tmpIsHistory = _statement.getText(_columnIndexOfIsHistory)
                val _tmpBatchId: String
                _tmpBatchId = _statement.getText(_columnIndexOfBatchId)
                val _tmpCopyrighted: Int
                _tmpCopyrighted = _statement.getLong(_columnIndexOfCopyrighted).toInt()
                val _tmpEndText: String
                _tmpEndText = _statement.getText(_columnIndexOfEndText)
                val _tmpClickReport: Int
                _tmpClickReport = _statement.getLong(_columnIndexOfClickReport).toInt()
                val _tmpAngryCount: Int
                _tmpAngryCount = _statement.getLong(_columnIndexOfAngryCount).toInt()
                val _tmpInterestedCount: Int
                _tmpInterestedCount = _statement.getLong(_columnIndexOfInterestedCount).toInt()
                val _tmpNotInterestedCount: Int
                _tmpNotInterestedCount = _statement.getLong(_columnIndexOfNotInterestedCount).toInt()
                val _tmpSurprisedCount: Int
                _tmpSurprisedCount = _statement.getLong(_columnIndexOfSurprisedCount).toInt()
                val _tmpIsFake: Int
                _tmpIsFake = _statement.getLong(_columnIndexOfIsFake).toInt()
                val _tmpMediaType: Int
                _tmpMediaType = _statement.getLong(_columnIndexOfMediaType).toInt()
                // Arguments are passed by position, so their order must match the News constructor
                // exactly. Swapping two neighbors of the same type would compile and silently mix
                // up their fields.
                _item = News(_tmpNewsId,_tmpTitle,_tmpOrgImgUrl,_tmpImgUrl,_tmpContent,_tmpLinkUrl,_tmpAuthor,_tmpType,_tmpNewsType,_tmpLikeCount,_tmpPublishTime,_tmpVideoId,_tmpMediaId,_tmpMediaName,_tmpMediaIconUrl,_tmpFollowed,_tmpCommentCount,_tmpIsRead,_tmpIsShown,_tmpMediaHomeUrl,_tmpContentTotalLength,_tmpFullContent,_tmpVoiceId,_tmpPushShown,_tmpThumbnailUrl,_tmpTopicId,_tmpDuplicateShow,_tmpHotWordFlag,_tmpShareCount,_tmpIsLiked,_tmpReadCount,_tmpCreateTime,_tmpUpdateTime,_tmpTags,_tmpCategoryId,_tmpAreaKeywords,_tmpImageSize,_tmpHotComment,_tmpIsWebView,_tmpArticleTags,_tmpCoverList,_tmpCustomInfo,_tmpHotTags,_tmpCategoryTags,_tmpPushGroup,_tmpCommentatorList,_tmpLastReadTime,_tmpContentType,_tmpResId,_tmpShowFragment,_tmpAreaList,_tmpSummary,_tmpObjType,_tmpUserContent,_tmpElectionContent,_tmpAiRewriteFlag,_tmpNewsSourceTitle,_tmpDayTime,_tmpDescription,_tmpSimilarityFlag,_tmpCollectionCount,_tmpNeedReporting,_tmpPushType,_tmpEventId,_tmpRecommendType,_tmpStateName,_tmpCityName,_tmpIso,_tmpIsInterest,_tmpIsHistory,_tmpBatchId,_tmpCopyrighted,_tmpEndText,_tmpClickReport,_tmpAngryCount,_tmpInterestedCount,_tmpNotInterestedCount,_tmpSurprisedCount,_tmpIsFake,_tmpMediaType)
                // id and requestId are set through setters after construction, not through the
                // constructor.
                _item.setId(_statement.getLong(_columnIndexOfId))
                val requestId = _statement.getText(_columnIndexOfRequestId)
                _item.setRequestId(requestId)
                _result.add(_item)
            }
            // The list keeps the query's order, ascending by search_news.id.
            return _result
        } finally {
            // The statement is closed on both the normal return and any exception, including a
            // missing column or a failed step.
            _statement.close()
        }
    }
}
