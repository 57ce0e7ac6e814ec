/*
 * Routes one-argument callbacks from many screens to handling written for each screen. The
 * constructor fixes a target object and an integer kind, and each invoke casts the target (and
 * usually the argument) to the types that kind expects before acting. Most branches update views,
 * save preferences, post bus events or launch coroutines in the target's lifecycle or view-model
 * scope, then return Unit. Kinds 4 and 13 instead return the result of a NewsApi call. The casts
 * are not checked against kind, so a caller must pair each kind with the matching target and
 * argument types or invoke throws ClassCastException. No state is kept between calls beyond the
 * two constructor values.
 */
package app.ui.callbacks

import app.callbacks.ActivityClickListener
import app.callbacks.GuideSource
import app.callbacks.SelectLanguageAction
import app.adapter.TagAdapter2
import app.adapter.ListTag
import app.ads2.AdManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.view.View
import app.util2.NetworkUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import api.NewsApi
import api.UserCenter
import app.model.reaction.DialogQueueActivity
import com.amazon.device.ads.w_2
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.BrowserModeChangeEvent
import com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.network.req.CrimeTopCategory
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.dialog.TypeFaceFontDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.ui.home.local.LocalGuideFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.me.read.ReadVideoFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.media.MediaVideoFragment
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.ui.settings.TopicsManagerActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import app.ui.binding.TodayBinding
import com.tencent.mmkv.MMKV
import app.util.AppUtils
import app.election.holder.ElectionViewHolder
import eventbus.AppEventBus
import eventbus.EventBusHolder
import feed.TokenHolder
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import listeners.FragmentCallback
import app.location.CityLocator
import app.mycontent.detail.MyContentCommentViewModel
import com.gallatra.android.novanews.model.ext.PushNotifyHandler as BitmapCallback
import app.ui.action.DataListPopup
import app.ui.listener.HistoryRankingDismissListener
import app.ui.listener.HistoryRankingSelector
import reading.ReadMode
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import ui.callbacks.CrimeCategoryMap2
import ui.callbacks.CrimeCategorySelector
import ui.callbacks.PopupDismissHandler
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils
import app.ui.EmptyStateView

/**
 * Single-argument callback shared by many screens; [kind] selects which screen handler runs on [target].
 */
class ScreenEventHandler(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    /**
     * Dispatches on kind alone. Values 0 through 28 each have a branch, and every other value,
     * negative ones included, falls through to the MediaVideoFragment handling at the end.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // Kind 0 acts only when the fragment's empty-state binding exists; otherwise the call
            // does nothing.
            val fragment = target as FollowFragment
            val emptyBinding = fragment.emptyBinding
            if (emptyBinding != null) {
                val root = emptyBinding.root
                // 8 is View.GONE. The empty view is hidden before the reload so the list area
                // shows again.
                root.visibility = 8
                fragment.reload()
                val binding = fragment.binding
                if (binding != null) {
                    // After the reload the list is returned to its first item.
                    binding.list.scrollToPosition(0)
                }
                val loader = fragment.loader
                if (loader != null) {
                    loader.state = 0
                }
            }
            Unit
        }
        1 -> {
            val activity = target as AppSettingActivity
            // Starts the country guide with SETTING as its source. Kind 12 later branches on
            // whether that activity's source is GUIDE.
            val launcher = activity.newGuideLauncher
            val from = GuideSource.SETTING
            val intent = Intent(activity, NewGuideCountryActivity::class.java)
            intent.putExtra("key_start_from", from)
            launcher.launch(intent)
            Unit
        }
        2 -> {
            // Kind 2 switches browsing to mode 2. It updates the option label, the stored
            // browser_mode_key preference and the mode change event together.
            EventTracker.instance.logAnalyticsEvent("Sum_NoPicture_Click")
            val activity = target as BrowserModeActivity
            activity.apply(2)
            val binding = activity.binding
            val text = activity.getString(StringRes.App_WatchingNonePicture)
            binding.option.setText(text)
            // The MMKV write is wrapped so that a storage failure does not stop the event post and
            // mode update that follow.
            try {
                MMKV.defaultMMKV().encode("browser_mode_key", 2)
            } catch (e: Exception) {
                e.toString()
            }
            // The check uses currentMode before it is overwritten below, so the change event fires
            // only on an actual switch into mode 2. Choosing mode 2 again posts nothing.
            if (activity.currentMode != 2) {
                val event = BrowserModeChangeEvent(2)
                val bus = EventBusHolder.get() as AppEventBus?
                if (bus != null) {
                    val name = BrowserModeChangeEvent::class.java.name
                    // If no bus is registered, the event is skipped, but the mode is still saved
                    // and recorded.
                    bus.post(false, name, event)
                }
            }
            activity.currentMode = 2
            Unit
        }
        3 -> {
            // A null list leaves the current adapter as it is.
            val list = arg as List<ListTag>?
            if (list != null) {
                val activity = target as TopicsManagerActivity
                // The adapter is stored on the activity before being attached, so later code
                // reaches the same instance through activity.adapter.
                val clickListener = ActivityClickListener(activity, 0)
                activity.adapter = TagAdapter2(list, clickListener, "Settings")
                activity.binding.recyclerView.setAdapter(activity.adapter)
            }
            Unit
        }
        4 -> {
            val api = arg as NewsApi
            val map = HashMap<String, Any>()
            // Kind 4 sends the candidate's id under people_id and returns the API call's result
            // rather than Unit.
            map["people_id"] = (target as ElectionCandidate).id
            api.followCandidate(map)
        }
        5 -> {
            val holder = target as ElectionViewHolder
            // ElectionActivity.start takes a FragmentActivity, so nothing is launched when the
            // view's context is of any other type.
            if (holder.binding.root.context is FragmentActivity) {
                val context = holder.binding.root.context
                ElectionActivity.start(context as FragmentActivity, null, 1)
            }
            Unit
        }
        6 -> {
            val event = arg as NetworkChangeEvent
            val fragment = target as CardNewsFragment
            // The flag is cleared before availability is checked, so one network event consumes
            // it. If that event reports no network, no refresh happens on it.
            if (fragment.needsRefresh) {
                fragment.needsRefresh = false
                if (event.isAvailable) {
                    fragment.requestRefresh()
                }
            }
            Unit
        }
        7 -> {
            val isShow = arg as Boolean
            val fragment = target as LocalGuideFragment
            // When true, the loading dialog's cleanDone receives a FragmentCallback of kind 2.
            // When false, the dialog is dismissed with state loss allowed and the submit-failure
            // toast is shown.
            if (isShow) {
                fragment.loadingDialog.value.cleanDone(FragmentCallback(fragment, 2))
            } else {
                fragment.loadingDialog.value.dismissAllowingStateLoss()
                ViewUtils.showToast(StringRes.App_Report_Submit_Fail)
            }
            Unit
        }
        8 -> {
            val event = arg as LocationEvent
            val fragment = target as LocalFragment
            // Code 0 resets the local screen: the stored KEY_CRIME_REPORT_PUSH value is cleared,
            // category and city names are emptied, and refreshCity runs with 0. Any other code
            // starts LocationTask instead.
            if (event.code == 0) {
                PreferenceStore.saveValue(null, "KEY_CRIME_REPORT_PUSH")
                val viewModel = fragment.viewModel
                viewModel.categoryName = ""
                viewModel.cityName = ""
                fragment.refreshCity(0)
            } else {
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                // Launched in the view lifecycle scope, so the task is cancelled when the
                // fragment's view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(block = LocalFragment.LocationTask(fragment, null))
            }
            Unit
        }
        9 -> {
            val data = arg as NewsLiveData?
            val fragment = target as TodayFragment
            // The loading flag is cleared first, whatever the data is, so it is reset even if the
            // handling below throws.
            val loader = fragment.loader
            if (loader != null) {
                loader.loading = false
            }
            try {
                Objects.toString(data)
                if (data != null) {
                    // There are three outcomes. No-network data is shown only while the fragment
                    // is active. Other data on an active fragment goes to onRefreshData. On an
                    // inactive fragment, non-empty news is rendered straight into the adapter, and
                    // empty news changes nothing.
                    if (data.noNetWork) {
                        if (fragment.isActive) {
                            fragment.onNoNetworkData(data)
                            TodayFragment.postRefreshEndEvent()
                        }
                    } else if (fragment.isActive) {
                        fragment.onRefreshData(data)
                        TodayFragment.postRefreshEndEvent()
                    } else if (!data.news.isEmpty()) {
                        // Error and empty views are hidden and the news list made visible (0 is
                        // View.VISIBLE) before the items are set.
                        val errorView = fragment.errorView
                        if (errorView != null) {
                            errorView.visibility = 8
                        }
                        val todayBinding = fragment.binding as TodayBinding?
                        if (todayBinding != null) {
                            todayBinding.newsList.visibility = 0
                        }
                        val emptyView = fragment.emptyView
                        if (emptyView != null) {
                            emptyView.visibility = 8
                        }
                        val items = ArrayList<Any>()
                        // buildNewsItems fills the passed list from data.news, and the adapter
                        // then receives the whole list in one call.
                        fragment.buildNewsItems(items, data.news)
                        val adapter = fragment.adapter
                        if (adapter != null) {
                            adapter.setItems(items)
                        }
                    }
                }
            } catch (t: Throwable) {
                Objects.toString(data)
            }
            // Runs after both the normal path and the catch, so the swipe-refresh spinner always
            // stops and isActive is reset to false.
            val binding = fragment.binding as TodayBinding?
            if (binding != null) {
                binding.swipeRefresh.setRefreshing(false)
            }
            fragment.isActive = false
            Unit
        }
        10 -> {
            val shareUrl = arg as String
            val activity = target as ShareAppActivity
            // "clipboard" is the Context.CLIPBOARD_SERVICE name. The URL is copied as plain text
            // with an empty label.
            val clipboard = activity.getSystemService("clipboard") as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("", shareUrl))
            ViewUtils.showToast(StringRes.App_Share_Copied)
            // A URL whose query contains code=abc yields abc. A URL without a code parameter gives
            // null, and nothing is recorded below.
            val code = Uri.parse(shareUrl).getQueryParameter("code")
            // A pending link is stored under the code only for a real object (objId not 0) of news
            // or video type, and it pairs the code with that object's id and type.
            if (code != null && activity.objId != 0L &&
                (activity.objType == ObjTypeEnum.New.type || activity.objType == ObjTypeEnum.Video.type)
            ) {
                PostQuoteActivity.pendingLinks.put(code, PostQuoteActivity.PendingLink(activity.objId, activity.objType))
            }
            Unit
        }
        11 -> {
            val event = arg as DelCommentEvent
            (target as BaseVideoFragment).pagerAdapter.updateNews(event.newsId, false)
            Unit
        }
        12 -> {
            val activity = target as NewGuideCountryActivity
            val from = activity.getFromLabel()
            // The click is logged with the from label before deciding whether to finish or submit.
            EventTracker.instance.logEventWithTwoParams("ChooseCountry_yes_Click", "From", from)
            // All three conditions must hold to finish at once with RESULT_OK (-1): the screen was
            // not opened from GUIDE, the chosen country equals the current city's ISO code, and
            // uploadLocal is user_language. Otherwise the selection is submitted.
            if (activity.source != GuideSource.GUIDE &&
                activity.selectLanguage.country == CityLocator.getCurrentCity().iso &&
                activity.selectLanguage.uploadLocal == "user_language"
            ) {
                activity.setResult(-1)
                activity.finish()
            } else {
                // The loading dialog is created once and then reused on later clicks.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = LoadingDialogFragment()
                }
                val loadingDialog = activity.loadingDialog
                if (loadingDialog != null) {
                    loadingDialog.show(activity.supportFragmentManager)
                }
                val viewModel = activity.viewModel
                val language = activity.selectLanguage
                // SelectLanguageAction runs on the IO dispatcher in viewModelScope, so it is
                // cancelled when the view model is cleared, not when the activity is recreated.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = SelectLanguageAction(language, viewModel, null))
            }
            Unit
        }
        13 -> {
            val api = arg as NewsApi
            val holder = target as TokenHolder
            // Kind 13 sends the holder's token either way. Only the endpoint differs: the world
            // feed when logged in, the international feed otherwise. The call's result is
            // returned.
            val feed = if (holder.loggedIn) {
                val map = HashMap<String, Any>()
                map["token"] = holder.token
                api.getWorldFeed(map)
            } else {
                val map = HashMap<String, Any>()
                map["token"] = holder.token
                api.getInternationalFeed(map)
            }
            feed
        }
        14 -> {
            EventTracker.instance.logAnalyticsEvent("SubscribeIcon_Map_Click")
            val activity = target as EventNewsListActivity
            // VIP users get only the logged click. Others see the block-ads dialog once the reward
            // block has expired, or a toast that it is still working.
            if (!UserCenter.isVip) {
                if (AdManager.isRewardBlockExpired()) {
                    BlockAdsDialogFragment.Launcher.showIfNeeded(activity.supportFragmentManager, "MapIcon")
                } else {
                    ViewUtils.showToastText(activity.getString(StringRes.App_NoADpop_Working))
                }
            }
            Unit
        }
        15 -> {
            val view = arg as View
            val activity = target as SafetyMapActivity
            // The arrow turns to the upward icon while the popup is open; the dismiss handler set
            // below takes over after that.
            activity.binding.typeArrow.setImageResource(DrawableRes.icon_line_arrow_upper_small)
            val list = ArrayList<CrimeTopCategory>()
            // A mutable holder is used so the flag set in the default branch reaches
            // CrimeCategorySelector.
            val useDefaultTypes = Ref.BooleanRef()
            val config = activity.crimeConfig
            val configList = config?.list
            // With a server config, the list starts with an "all" entry at index 0, followed by
            // the configured categories. Without one, it is built from the default type map and
            // useDefaultTypes is set.
            if (configList != null) {
                list.add(CrimeTopCategory("all", activity.getString(StringRes.App_Type_All), null))
                list.addAll(configList)
            } else {
                val defaultTypes = CrimeCategoryMap2.defaultTypes
                val defaultList = ArrayList<CrimeTopCategory>(defaultTypes.size)
                for ((key, resId) in defaultTypes) {
                    defaultList.add(CrimeTopCategory(key, activity.getString(resId), null))
                }
                list.addAll(defaultList)
                useDefaultTypes.element = true
            }
            val point = Point()
            // Falls back to 1080 by 1920 pixels if the display metrics cannot be read.
            try {
                val displayMetrics = activity.resources.displayMetrics
                point.x = displayMetrics.widthPixels
                point.y = displayMetrics.heightPixels
            } catch (e: Exception) {
                point.x = 1080
                point.y = 1920
            }
            // Integer division runs before the multiply. A width of 1080 gives 1080 / 3 = 360,
            // times 2 = 720 pixels; a width of 1000 gives 333 * 2 = 666.
            val width = point.x / 3 * 2
            // names keeps the order of list, so a picked position maps back to the same
            // CrimeTopCategory in the selector.
            val names = ArrayList(list.map { it.name })
            val selector = CrimeCategorySelector(list, useDefaultTypes, activity)
            val popup = DataListPopup(activity, width, names, selector)
            popup.setOnDismissListener(PopupDismissHandler(activity, 0))
            // The popup is anchored to the view that was clicked.
            popup.showAnchored(view)
            Unit
        }
        16 -> {
            val event = arg as NetworkChangeEvent
            val activity = target as SafetyReportActivity
            // This is the same one-shot pattern as kind 6. The pending flag is cleared on the
            // first network event, and reports load only if that event says the network is
            // available.
            if (activity.pendingReload) {
                activity.pendingReload = false
                if (event.isAvailable) {
                    activity.loadReports()
                }
            }
            Unit
        }
        17 -> {
            EventTracker.instance.logAnalyticsEvent("EventHistoryList_Time_Click")
            val activity = target as HistoryTaskRankingListActivity
            activity.binding.timeArrow.setImageResource(DrawableRes.icon_line_arrow_upper_small)
            // The popup width matches the selection card it is anchored to.
            val width = activity.binding.cardSelectHistory.width
            // Null activities become empty names rather than being dropped, so positions in the
            // popup still line up with activityList.
            val names = ArrayList(activity.activityList.map { it?.showActivityName ?: "" })
            val selector = HistoryRankingSelector(activity)
            val popup = DataListPopup(activity, width, names, selector)
            popup.setOnDismissListener(HistoryRankingDismissListener(activity))
            val card = activity.binding.cardSelectHistory
            popup.showAnchored(card)
            Unit
        }
        18 -> {
            val bitmap = arg as Bitmap?
            val callback = target as BitmapCallback
            // The callback is called once per invoke, with the bitmap or with null when none
            // arrived.
            if (bitmap != null) {
                callback.invoke(bitmap)
            } else {
                callback.invoke(null)
            }
            Unit
        }
        19 -> {
            val emptyView = arg as EmptyStateView
            val fragment = target as ReadVideoFragment
            // NORMAL_MODE shows an action button wired to FragmentCallback kind 6. Every other
            // mode shows the plain no-data state.
            if (fragment.mode == ReadMode.NORMAL_MODE) {
                emptyView.showAction(
                    StringRes.App_Bookmarks_SeeVideos, DrawableRes.icon_line_add, DrawableRes.no_video,
                    FragmentCallback(fragment, 6)
                )
            } else {
                emptyView.showEmpty(StringRes.App_NoData, DrawableRes.no_video, 0)
                if (fragment.mode == ReadMode.SINGLE_MODE) {
                    // In SINGLE_MODE the empty view is lifted by a quarter of the screen height. A
                    // 2000-pixel-tall display gives a top margin of -500.
                    emptyView.setMarginTop(0 - AppUtils.getSystemDisplayMetrics().heightPixels / 4)
                }
            }
            Unit
        }
        20 -> {
            val viewModel = target as MyContentCommentViewModel
            // Loading is reported finished and the news result set to null, in that order.
            viewModel.loading.postValue(false)
            viewModel.newsResult.postValue(null)
            Unit
        }
        21 -> {
            (target as VideoDetailActivity).finish()
            Unit
        }
        22 -> {
            val event = arg as CommentListActivityUpdateCommentCountEvent
            val activity = target as NewsDetailActivity
            // Count events for other news are ignored. For the shown news, the stored count is
            // updated if the news object exists, and the comment view is refreshed either way.
            if (activity.currentNewsId == event.newsId) {
                val commentCount = event.commentCount
                val news = activity.currentNews
                if (news != null) {
                    news.setShowCommentCount(commentCount)
                }
                activity.updateCommentView()
            }
            Unit
        }
        23 -> {
            val action = arg as Int
            // Only action 1 opens the font dialog; every other value does nothing.
            if (action == 1) {
                EventTracker.instance.logAnalyticsEvent("Sum_NewsDetail_Menu_ChangeSize_Click")
                val activity = target as NewsLinkActivity
                // The font dialog is created once and kept on the activity for reuse.
                if (activity.fontDialog == null) {
                    activity.fontDialog = TypeFaceFontDialogFragment()
                }
                val fontDialog = activity.fontDialog
                if (fontDialog != null) {
                    fontDialog.show(activity.supportFragmentManager)
                }
            }
            Unit
        }
        24 -> {
            (target as DialogQueueActivity<*>).recreate()
            Unit
        }
        25 -> {
            val event = arg as BlockUserEvent
            val fragment = target as BaseOldFeedFragment
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            // BlockUserTask runs in the view lifecycle scope and receives both the fragment and
            // the event.
            viewLifecycleOwner.lifecycleScope.launch(block = BaseOldFeedFragment.BlockUserTask(fragment, event, null))
            Unit
        }
        26 -> {
            val event = arg as NetworkChangeEvent
            val fragment = target as NewsVideoListFragment
            // This is the same one-shot refresh as kinds 6 and 16, here calling initData.
            if (fragment.needsRefresh) {
                fragment.needsRefresh = false
                if (event.isAvailable) {
                    fragment.initData()
                }
            }
            Unit
        }
        27 -> {
            val fragment = target as CommentListFragment
            val state = fragment.viewState
            if (state != null) {
                state.copy(fragment.targetId, fragment.targetType)
            }
            Unit
        }
        28 -> {
            val view = arg as View
            val activity = target as NewsCommentActivity
            // The keyboard is hidden first, and the follow-up runnable is posted on the tapped
            // view 200 ms later.
            ViewUtils.hideKeyboard(activity)
            view.postDelayed(w_2(activity, 5), 200L)
            Unit
        }
        else -> {
            val list = arg as List<*>?
            val fragment = target as MediaVideoFragment
            val binding = fragment.binding
            // Whether the spinner was active is read before it is stopped, because that decides
            // below whether to scroll back to the top.
            val wasRefreshing = if (binding != null) binding.swipeRefresh.isRefreshing else false
            if (binding != null) {
                binding.swipeRefresh.setRefreshing(false)
            }
            // Non-empty data replaces the adapter contents. With null or empty data, the screen
            // shows a network error when offline and the empty state otherwise.
            if (list != null && !list.isEmpty()) {
                fragment.showContent()
                fragment.adapter.replaceData(list)
                if (wasRefreshing) {
                    // A failure while scrolling is only printed and does not undo the data already
                    // shown.
                    try {
                        val currentBinding = fragment.binding
                        if (currentBinding != null) {
                            currentBinding.recyclerView.scrollToPosition(0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (!NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                fragment.showNetworkError()
            } else {
                fragment.showEmptyView(null)
                val activity = fragment.activity
                // The resized empty view is applied only when the fragment is hosted in
                // MediaHomeActivity.
                if (activity is MediaHomeActivity) {
                    val emptyView = fragment.emptyView
                    if (emptyView != null) {
                        emptyView.showEmpty(StringRes.App_Video_NoneData, DrawableRes.no_video, 0)
                        val currentBinding = fragment.binding
                        if (currentBinding != null) {
                            // The height is the refresh area minus the top bar, but never below
                            // 300 dp. For example, 1500 - 200 gives 1300 px, while 500 - 300 gives
                            // 200 px, which yields to the 300 dp minimum.
                            emptyView.layoutParams.height = Math.max(
                                currentBinding.swipeRefresh.height - activity.binding.topBar.height,
                                ViewUtils.dp(300).toInt()
                            )
                        }
                    }
                }
            }
            Unit
        }
    }
}
