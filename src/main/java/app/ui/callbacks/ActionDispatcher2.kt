/*
 * Routes one callback call to one of thirty behaviours chosen by the implIndex given at
 * construction, each acting on the captured object. The branches cover analytics clicks, screen
 * launches, event-bus reactions, adapter updates, coroutine launches and view toggles across many
 * screens. Each branch casts captured and arg to the exact types it expects, so a mismatched pair
 * fails with ClassCastException only when invoke runs. The dispatcher holds no mutable state of
 * its own. Every branch returns Unit except branch 10, which returns the API call's result.
 */
package app.ui.callbacks

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.callbacks.SelectLanguageAction
import com.gallatra.android.novanews.R.color as ColorRes
import com.gallatra.android.novanews.db.NewsDb as NewsDatabase
import eventbus.EventBus
import eventbus.EventBusHolder
import app.election.holder.ElectionCandidateH2hHolder
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.feedbinding.setOnRetryClickListener
import app.ui.action.DataListPopup
import app.ui.binding.RepliesBinding
import api.NewsApi
import api.UserCenter
import app.election.holder.ElectionScheduleHolder
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.video.NewsVideoHolder
import ui.callbacks.CrimeCategoryCallback
import ui.callbacks.CrimeCategoryMap2
import ui.callbacks.SafetyMapDismissListener
import weather.detail.WeatherDetailUnitJob
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.FollowEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshResetEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.core.eventbus.RefreshWeatherUnitEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockedAdEvent
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.MinWeatherDeskWidget
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.election.ElectionSchedule
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.ad.FullScreenInsertNativeAdActivity
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.AddWeatherWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import com.gallatra.android.novanews.ui.video.VideoFavorDetailFragment
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.widget.interaction.InteractionHotCommentView
import kotlinx.coroutines.Dispatchers

/**
 * One function object shared by many callbacks: [implIndex] selects the behaviour and
 * [captured] holds the object it acts on.
 */
class ActionDispatcher2(@JvmField val captured: Any?, @JvmField val implIndex: Int) : (Any?) -> Any? {
    /**
     * The generic casts in branches 10, 15, 16 and 28 (HashMap, Pair and List) cannot be checked
     * at run time, so their warnings are silenced here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Indexes 0 to 28 each have their own branch. Any other value, negatives included, falls
        // to the final else, which treats captured as an AddWeatherWidgetTipDialog.
        return when (implIndex) {
            0 -> {
                // Only the event's type is checked and none of its fields are read, so any
                // TaskCompleteEvent starts the task-dot job.
                arg as TaskCompleteEvent
                val fragment = captured as FollowFragment
                // If the fragment has no binding, nothing is launched. Otherwise the binding read
                // here is handed to the job, which runs in the fragment's lifecycle scope.
                fragment.binding?.let { binding ->
                    fragment.lifecycleScope.launch { fragment.taskDotUiJob(binding) }
                }
                Unit
            }
            1 -> {
                val v = arg as View
                val hotCommentView = captured as InteractionHotCommentView
                val currentNews = hotCommentView.currentNews
                // The comment list opens only when the current news has a parsed hot comment.
                // fromHotComment is true until the view reports hasLoaded.
                if (currentNews?.hotCommentFromJson != null) {
                    hotCommentView.currentNews?.let {
                        CommentListActivity.start(
                            hotCommentView.context,
                            it.objType, // Pass objType
                            it.newsId,  // Pass dynamic newsId from current item
                            fromHotComment = !hotCommentView.hasLoaded
                        )
                    }
                }
                Unit
            }
            2 -> {
                val v = arg as View
                val dialog = CommonTitleBtnDialog.newInstance(
                    StringRes.App_Delete_Account2,
                    StringRes.App_Delete_Account3,
                    requestKey = "delete_account"
                )
                // The dialog is shown through the fragment manager of the captured activity, so
                // captured must be an AboutActivity.
                dialog.showDialog((captured as AboutActivity).supportFragmentManager)
                Unit
            }
            3 -> {
                val v = arg as View
                // The click is logged before the browser-mode screen is started from the settings
                // activity.
                EventTracker.logAnalyticsEvent("Me_ReadMode_Click")
                (captured as AppSettingActivity).startActivity(
                    Intent(captured, BrowserModeActivity::class.java)
                )
                Unit
            }
            4 -> {
                val event = arg as CandidateFollowUpdateEvent
                // The candidate's current follow state is looked up by id in ElectionViewModel. If
                // no candidate is found, the holder is left unchanged.
                val candidate = ElectionViewModel.findCandidate(event.id)
                if (candidate != null) {
                    val h2hHolder = captured as ElectionCandidateH2hHolder
                    // Only the first entry with a matching id is updated.
                    val h2h = h2hHolder.candidateList
                        .find { it.id == event.id }
                    if (h2h != null) {
                        h2h.isFollow = candidate.isFollow
                        // The Democrat check wins if both flags are set. A candidate with neither
                        // flag gets its new isFollow, but no row is redrawn.
                        when {
                            h2h.isDemocrat -> h2hHolder.updateDemocratFollow(h2h)
                            h2h.isRePublic -> h2hHolder.updateRepublicFollow(h2h)
                            else -> Unit
                        }
                    }
                }
                Unit
            }
            5 -> {
                val event = arg as RefreshUserEvent
                (captured as CardNewsFragment).requestRefresh()
                Unit
            }
            6 -> {
                val event = arg as RefreshWeatherUnitEvent
                (captured as LocalFragment).adapter?.notifyItemChanged(0)
                Unit
            }
            7 -> {
                val event = arg as CommentListActivityUpdateCommentCountEvent
                val adapter = (captured as BaseVideoFragment).pagerAdapter
                val targetNewsId = event.newsId
                val targetCount = event.commentCount
                // A linear scan updates only the first NewsCardItem whose newsId matches and skips
                // other item kinds. For example, with items [other, card id 7, card id 9] and
                // event newsId 9, index 2 gets the new count.
                val items = adapter.videoItems
                val count = items.size
                var index = 0
                while (index < count) {
                    val item = items[index]
                    if (item is NewsCardItem && item.news.newsId == targetNewsId) {
                        item.news.commentCount = targetCount
                        // The rebind is partial, using payloadActionMenu as the payload, so only
                        // the part bound for that payload is refreshed, not the whole page.
                        adapter.notifyItemChanged(index, adapter.payloadActionMenu)
                        break
                    }
                    index += 1
                }
                Unit
            }
            8 -> {
                val view = arg as View
                val selectCountry = (captured as NewGuideCountryActivity).selectedCountry()
                // The country currently selected on screen is logged with the skip click.
                EventTracker.logEventWithTwoParams("ChooseCountry_Skip_Click", "From", selectCountry)
                // If the country corresponding to lastCountry is in the list of countries to choose from, use it directly
                val lastCountry = UserCenter.getCurrentUser()?.lastCountry
                // If the user's last country code is among the offered countries, the selection
                // completes at once. Otherwise a loading dialog is shown and the language is
                // resolved in the background.
                if (captured.countries.any { it.code == lastCountry }) {
                    captured.onCountrySelected()
                } else {
                    // The loading dialog is created once and reused on later clicks.
                    if (captured.loadingDialog == null) {
                        captured.loadingDialog = LoadingDialogFragment()
                    }
                    captured.loadingDialog?.showDialog(captured.supportFragmentManager)
                    val viewModel = captured.viewModel
                    // Language selection runs on the IO dispatcher in the view model's scope, so
                    // it is cancelled if that view model is cleared.
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = SelectLanguageAction(captured.selectLanguage, viewModel, null))
                }
                Unit
            }
            9 -> {
                val model = arg as Int
                val localActivity = captured as WeatherDetailActivity
                val localBinding = localActivity.binding
                // The unit label is updated at once from WeatherConst. Then a background unit job
                // starts, the city is reloaded and other screens are notified.
                localBinding.unitText.text = WeatherConst.getUnit()
                NewsCoroutineScopes.backgroundScope.launch(block = WeatherDetailUnitJob(2, null))
                // Without a city name no reload happens, but the unit event below is still posted.
                localActivity.cityName?.let { cityName ->
                    localActivity.viewModel.load(cityName, localActivity.cityLat, localActivity.cityLon, localActivity.cityKey)
                }
                val event = RefreshWeatherUnitEvent()
                (EventBusHolder.getEventBus() as EventBus?)?.post(false, RefreshWeatherUnitEvent::class.java.name, event)
                Unit
            }
            10 -> {
                // This is the only branch with a real return value: captured supplies the request
                // parameters, and the API call's result becomes invoke's result.
                val param = captured as HashMap<String, Any>
                (arg as NewsApi).getPointsExchangeHistory(param)
            }
            11 -> {
                val db = arg as NewsDatabase
                (captured as NewsVideoHolder).db = db
                Unit
            }
            12 -> {
                val v = arg as View
                // Arrow
                val activity = captured as SafetyMapActivity
                // The arrow is switched to its upward icon while the category popup is open. The
                // dismiss listener receives the activity.
                activity.binding.arrowImage.setImageResource(DrawableRes.icon_line_arrow_upper_small)
                // Screen size from the display metrics
                fun getRealScreenSize(context: Context): Point {
                    val point = Point()
                    try {
                        // Width and height come from the display metrics. If reading them throws,
                        // fixed fallback sizes are used instead.
                        val metrics = context.resources.displayMetrics
                        point.x = metrics.widthPixels
                        point.y = metrics.heightPixels
                    } catch (e: Exception) {
                         // Fallback
                         point.x = 1080
                         point.y = 1920
                    }
                    return point
                }

                val width = getRealScreenSize(activity).x
                // The popup width is two thirds of the screen width, with integer division first:
                // 1080 / 3 * 2 = 720, and 1000 / 3 * 2 = 666.
                val w = width / 3 * 2
                // Labels follow the map's iteration order. Each map value must be an Int string
                // resource id, or the cast throws.
                val m = CrimeCategoryMap2.map.map { activity.getString(it.value as Int) }
                val callback = CrimeCategoryCallback(activity)
                DataListPopup(activity, w, m, callback).apply {
                    setOnDismissListener(SafetyMapDismissListener(activity))
                }.showAnchored(v)
                Unit
            }
            13 -> {
                val v = arg as View
                val activity = captured as SafetyReportActivity
                // The city picker is launched with this fixed input string. Its result goes to
                // whatever callback the launcher was registered with.
                activity.cityPickerLauncher.launch("CrimeReport")
                Unit
            }
            14 -> {
                val model = arg as RefreshResetEvent
                // The current fragment is compared by class name. Only on those three screens does
                // the reset switch to tab 1. On any other screen the event is ignored.
                if (MainActivity.CURRENT_FRAGMENT == HomeDailyFragment::class.java.name
                    || MainActivity.CURRENT_FRAGMENT == MainWorldFragment::class.java.name
                    || MainActivity.CURRENT_FRAGMENT == PostFeedFragment::class.java.name) {
                    (captured as MainActivity).switchTab(1, true)
                }
                Unit
            }
            15 -> {
                // A null pair gives a null news, so the failure path runs.
                val pair = arg as Pair<Int?, News?>?
                val errorMsg = pair?.first
                val news = pair?.second
                if (news == null) {
                    // Error code -5007 gets its own toast. A null code or any other code gets the
                    // generic loading-failed toast.
                    if (errorMsg != null && errorMsg == -5007) {
                        ViewUtils.showToast(StringRes.App_RemovedShorts)
                    } else {
                        ViewUtils.showToast(StringRes.App_Content_loadingfailed)
                    }
                } else {
                    val sourceId = (captured as MyContentLikeVideoFragment).sourceIdLazy.value
                    // A nonzero source id opens the detail screen with the source "UserProfile".
                    // Zero opens it with "My_Content". The lazy value is computed on first access.
                    if (sourceId != 0L) { // Profile Page Short Video Collection
                        VideoDetailActivity.start(
                            captured.requireActivity(),
                            "UserProfile",
                            news.newsId
                        )
                    } else { // My Page Short Video Collection
                        VideoDetailActivity.start(
                            captured.requireActivity(),
                            "My_Content",
                            news.newsId
                        )
                    }
                }
                Unit
            }
            16 -> {
                // A null list gives an empty result, which is still passed to setVideos.
                val pair = arg as List<NewsModel>?
                val cardNewsItems = mutableListOf<NewsCardItem>()
                pair?.let { newsList ->
                    for (news in newsList) {
                        // Only CommonNewsItem entries are kept, and all other models are dropped.
                        if (news is NewsModel.CommonNewsItem) {
                            val newsItem = news.news
                            if (newsItem.videoId.contains("www.youtube", false)) {
                                cardNewsItems.add(NewsCardItem(newsItem, VideoPlayerType.WEBVIEW))
                            } else {
                                cardNewsItems.add(NewsCardItem(newsItem, VideoPlayerType.EXOPLAYER))
                            }
                        }
                    }
                }
                val fragment = captured as VideoFavorDetailFragment
                fragment.setVideos(cardNewsItems)
                (fragment.binding as app.ui.binding.HomeVideoBinding?)?.refreshLayout?.isRefreshing = false
                Unit
            }
            17 -> {
                val v = arg as View
                (captured as FullScreenInsertNativeAdActivity).finish()
                Unit
            }
            18 -> {
                val event = arg as FollowEvent
                val localActivity = captured as NewsDetailActivity
                val detail = localActivity.newsDetail
                // The flag changes only when the detail is loaded and its mediaId matches the
                // event. followed is stored as 1 or 0.
                if (detail != null && detail.mediaId == event.mediaId) {
                    if (event.isFollow) {
                        detail.followed = 1
                    } else {
                        detail.followed = 0
                    }
                }
                Unit
            }
            19 -> {
                arg as RewardBlockedAdEvent
                (captured as DialogQueueActivity<*>).recreate()
                Unit
            }
            20 -> {
                val notifyContentEvent = arg as DelUserContentEvent
                val fChinaFeedFragment = captured as BaseOldFeedFragment
                // The deletion job runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed. viewLifecycleOwner throws if called while the
                // fragment has no view.
                fChinaFeedFragment.viewLifecycleOwner.lifecycleScope.launch(block = BaseOldFeedFragment.DelUserContentJob(fChinaFeedFragment, notifyContentEvent, null))
                Unit
            }
            21 -> {
                val notifyContentEvent = arg as BlockMediaEvent
                val shortVideoListFragment = captured as NewsVideoListFragment
                // Same pattern as branch 20: the block-media coroutine is tied to the fragment
                // view's lifecycle.
                shortVideoListFragment.viewLifecycleOwner.lifecycleScope.launch(block = NewsVideoListFragment.BlockMediaCoroutine(shortVideoListFragment, notifyContentEvent, null))
                Unit
            }
            22 -> {
                val v = arg as Long
                val electionSchedule = captured as ElectionSchedule
                // The Long argument is passed with the schedule to the subscription job, which
                // runs in the app-wide background scope, not a screen scope.
                NewsCoroutineScopes.backgroundScope.launch(block = ElectionScheduleHolder.SubscribeElectionSchedule(electionSchedule, v, null))
                Unit
            }
            23 -> {
                val model = arg as Int?
                (captured as CommentListFragment).scrollToComment(model!!, true, false)
                Unit
            }
            24 -> {
                val v = arg as View
                EventTracker.logAnalyticsEvent("Comment_SharePost_Click")
                val localActivity = captured as NewsCommentActivity
                // Share mode is flipped first, so refreshShare sees the new value.
                localActivity.sharePostMode = !localActivity.sharePostMode
                localActivity.refreshShare()
                Unit
            }
            25 -> {
                val v = arg as View
                val localBinding = captured as RepliesBinding
                val maxLines = localBinding.commentItem.contentText.maxLines
                val arrowImage = localBinding.arrowImage
                val commentItem = localBinding.commentItem
                // maxLines equal to MAX_VALUE means expanded, so the text collapses to 2 lines
                // with a down arrow. Any other value, such as 2, expands it and shows an up arrow.
                if (maxLines == Integer.MAX_VALUE) {
                    commentItem.contentText.maxLines = 2
                    arrowImage.setImageResource(DrawableRes.icon_line_arrow_lower_small)
                } else {
                    commentItem.contentText.maxLines = Integer.MAX_VALUE
                    arrowImage.setImageResource(DrawableRes.icon_line_arrow_upper_small)
                }
                Unit
            }
            26 -> {
                val event = arg as NetworkChangeEvent
                val localActivity = captured as HotNewsActivity
                // Events are ignored unless the activity is waiting for the network.
                if (localActivity.waitingNetwork) {
                    // The wait ends only on an event that reports the network available.
                    if (event.isAvailable) {
                        // The flag is cleared before refreshing, so later availability events do
                        // not start a second refresh.
                        localActivity.waitingNetwork = false
                        localActivity.viewModel.refresh(true)
                    }
                }
                Unit
            }
            27 -> {
                val v = arg as View
                EventTracker.logEventWithTwoParams(
                    "Widget_Add_Click", "From", "Me")
                // The widget is added with the source Me. widgetShown is set as soon as addWidget
                // returns.
                val w = DeskWidgetHelper.DeskWidgetSource.Me
                DeskWidgetHelper.addWidget(captured as DeskWidgetQuickAddActivity, MinWeatherDeskWidget::class.java, w)
                captured.widgetShown = true
                Unit
            }
            28 -> {
                val list = arg as List<NewsModel>?
                val fragment = captured as SearchContentFragment
                val localBinding = fragment.binding
                // Whether a pull-refresh was running is read before the spinner is stopped. That
                // earlier value is what gets passed with the list.
                val isRefreshing = localBinding?.refreshLayout?.isRefreshing ?: false
                if (localBinding != null) {
                    localBinding.refreshLayout.isRefreshing = false
                }
                // There are three outcomes. A non-empty list shows the list and hides both
                // overlays. An empty or null list with no network shows the no-network view. An
                // empty list with a network shows the empty state.
                if (!list.isNullOrEmpty()) {
                    fragment.noNetworkView?.let {
                        it.visibility = View.GONE
                    }
                    fragment.emptyStateView?.let {
                        it.visibility = View.GONE
                    }
                    fragment.binding?.newsList?.visibility = View.VISIBLE
                    fragment.adapter?.submitList(list, com.google.android.exoplayer2.audio.b_2(isRefreshing, fragment))
                } else if (!app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    // The no-network view is built and attached only once. Later calls reuse it.
                    if (fragment.noNetworkView == null) {
                        fragment.noNetworkView = NoNetworkView(fragment.requireContext()).apply {
                            // Attach to view
                            attachTo(fragment.binding?.rootLayout)
                        }
                        fragment.binding?.newsList?.visibility = View.GONE
                    }
                    // The retry listener is set again on every call.
                    fragment.noNetworkView?.setOnRetryClickListener(com.vungle.ads.d_2(fragment, 2))
                    fragment.emptyStateView?.visibility = View.GONE
                    fragment.noNetworkView?.visibility = View.VISIBLE
                } else {
                    fragment.noNetworkView?.visibility = View.GONE

                    // An existing empty-state view is made visible again. Otherwise one is built
                    // with the no-data text, image and tint and attached to the root layout.
                    fragment.emptyStateView?.let {
                        it.visibility = View.VISIBLE
                    } ?: run {
                        fragment.emptyStateView = EmptyStateView(fragment.requireActivity()).apply {
                            showEmpty(
                                StringRes.App_NoData,
                                DrawableRes.no_posts,
                                ColorRes.EMPTY_TINT
                            )
                            attachTo(fragment.binding?.rootLayout)
                        }
                    }
                    fragment.binding?.newsList?.visibility = View.GONE
                }
                Unit
            }
            else -> {
                val v = arg as View
                // This fallback serves every implIndex outside 0 to 28.
                val dialog = captured as AddWeatherWidgetTipDialog
                val w = DeskWidgetHelper.DeskWidgetSource.Weather
                DeskWidgetHelper.addWeatherWidget(dialog.requireActivity(), w)
                // Dismissing with state loss allowed means no exception is thrown if the activity
                // has already saved its state.
                dialog.dismissAllowingStateLoss()
                Unit
            }
        }
    }
}
