/*
 * Turns one integer action code into one of thirty small behaviours, so a single Function1 class
 * can serve as a callback, event observer or request builder for many screens. The constructor
 * fixes `target` and `action`, and `invoke` casts `target` (and usually `arg`) to the concrete
 * types its branch expects. A handler built with the wrong target type therefore fails with
 * ClassCastException only when it is invoked. Most branches update UI or LiveData and return Unit.
 * Branches 3, 4, 21 and 25 instead return whatever their NewsApi call returns, so the caller gets
 * a request built from the target.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads2.AdManager
import api.NewsApi
import api.UserCenter
import app.actions2.AppealSubmitCoroutine
import app.callbacks.BlackListMediaIdMatcher
import result.ApiException
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent
import com.gallatra.android.novanews.core.eventbus.LocationChooseEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.core.eventbus.UnBlockMediaEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.LongNewsDeskWidget
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.network.req.PreferenceReq
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseListFragment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.AddTopNewsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.HomeCalendarDialog
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog
import com.gallatra.android.novanews.ui.dialog.ReadingActivityRuleDialog
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.notice.BanAppealActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.gallatra.android.novanews.ui.news.detail.NewsContentWebFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.settings.BlackListActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.widget.webview.video.NewsWebView
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.login.LoginClient
import com.facebook.login.LoginManager
import com.tencent.mmkv.MMKV
import eventbus.EventBusHolder
import app.model.reaction.OneShotEvent
import kotlinx.coroutines.launch
import app.location.CityLocator
import org.json.JSONException
import org.json.JSONObject
import com.gallatra.android.novanews.R
import app.news.detail.NewsStatHelper
import app.dispatchman.ActivityMemoryHelper
import ui.callbacks.ScrollToTopTask
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils
import app.mycontent.detail.MyContentLikeViewModel
import app.ui.NoNetworkView
import java.util.UUID

/**
 * One callback object for many screens; [action] selects what is done with [target].
 */
class ActionHandler(
    @JvmField val target: Any?,
    @JvmField val action: Int
) : Function1<Any?, Any?> {

    /**
     * Pairs the stat helper with branch 20; the Long parameter is not read.
     */
    constructor(ignored: Long, statHelper: NewsStatHelper) : this(statHelper, 20)

    /**
     * The unchecked casts are those on the ArrayList target in branch 3, the callback target in
     * branch 11 and the list argument in branch 12; generic arguments are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? {
        // `target` is read once into a local, so each branch casts that single value.
        val owner = target
        // Codes 0 to 28 each have a branch; any other code, negative ones included, falls through
        // to the LocationPermissionDialog click handler.
        return when (action) {
            // Applies one loaded page of the follow feed. A leading FollowMediaItem is split off
            // first. The result then depends on the no-network flag, whether the adapter already
            // shows items and whether the new page is empty. For example, no network with an empty
            // adapter and an empty page shows the retry view.
            0 -> {
                val newsLiveData = arg as NewsLiveData
                val followFragment = owner as FollowFragment
                followFragment.loadKey = newsLiveData.loadKey
                val news = newsLiveData.news
                if (news != null) {
                    val item = news.firstOrNull()
                    // Only the first element is checked. [FollowMediaItem, A, B] stores the header
                    // in the fragment and leaves [A, B].
                    if (item != null && item is NewsModel.FollowMediaItem) {
                        followFragment.followMediaItem = item
                        val mutableList = news.toMutableList()
                        mutableList.remove(item)
                        // The list is reassigned so the emptiness checks below see it without the
                        // header; a page holding only the header then counts as empty.
                        newsLiveData.news = mutableList
                    }
                }
                if (newsLiveData.noNetWork) {
                    val adapter = followFragment.adapter
                    val mutableList = adapter?.currentList ?: emptyList()
                    if (mutableList.isEmpty()) {
                        if (newsLiveData.news.isEmpty()) {
                            // The retry view is created and attached to the binding root only
                            // once, then reused on later failures.
                            if (followFragment.noNetworkView == null) {
                                followFragment.noNetworkView = NoNetworkView(followFragment.requireContext()).apply { attachTo(followFragment.binding?.root) }
                            }
                            followFragment.noNetworkView?.setOnRetryClickListener(ClickHandler(followFragment, 0))
                            // 8 and 0 are View.GONE and View.VISIBLE: the list and empty views are
                            // hidden and the retry view is shown.
                            followFragment.binding?.list?.setVisibility(8)
                            followFragment.emptyBinding?.root?.setVisibility(8)
                            followFragment.noNetworkView?.setVisibility(0)
                        } else {
                            // The no-network flag is set, but the page still carries items, so
                            // they are shown as the first page.
                            followFragment.showFirstPage(newsLiveData.news)
                        }
                    } else {
                        // Items are already on screen, so they stay visible and no error view
                        // replaces them.
                        followFragment.noNetworkView?.setVisibility(8)
                        followFragment.binding?.list?.setVisibility(0)
                        followFragment.emptyBinding?.root?.setVisibility(8)
                        val adapter2 = followFragment.adapter
                        if (adapter2 != null && newsLiveData.news.isEmpty()) {
                            val size = adapter2.currentList.size
                            // Only the last adapter position receives a change payload. With 5
                            // items, position 4 gets "follow_expand_no_network"; a single-item
                            // list is left alone.
                            if (size > 1) {
                                followFragment.adapter?.notifyItemChanged(size - 1, "follow_expand_no_network")
                            }
                        }
                    }
                } else {
                    val listMapExpected2 = followFragment.adapter?.currentList ?: emptyList()
                    if (listMapExpected2.isEmpty()) {
                        if (newsLiveData.news.isEmpty()) {
                            followFragment.noNetworkView?.setVisibility(8)
                            val binding = followFragment.binding
                            if (binding != null) {
                                val emptyBinding = followFragment.emptyBinding
                                val emptyContent = binding.emptyContent
                                // If the empty layout has not been created, it is only inflated.
                                // Otherwise it is shown again and rebound with the stored follow
                                // media item.
                                if (emptyBinding == null) {
                                    emptyContent.inflate()
                                } else {
                                    emptyContent.setVisibility(0)
                                    val mediaItem = followFragment.followMediaItem
                                    if (mediaItem != null) {
                                        followFragment.emptyItemBinder?.bind(mediaItem)
                                    }
                                    followFragment.binding?.refreshLayout?.setRefreshing(true)
                                }
                            }
                            followFragment.binding?.list?.setVisibility(8)
                        } else {
                            followFragment.showFirstPage(newsLiveData.news)
                        }
                    } else if (newsLiveData.news.isEmpty()) {
                        val listMapExpected8 = followFragment.adapter?.currentList
                        val sizeExpected = if (listMapExpected8 != null) listMapExpected8.size else 0
                        if (sizeExpected > 1) {
                            followFragment.adapter?.notifyItemChanged(sizeExpected - 1, "follow_expand_empty")
                        }
                    } else {
                        followFragment.noNetworkView?.setVisibility(8)
                        followFragment.binding?.list?.setVisibility(0)
                        followFragment.emptyBinding?.root?.setVisibility(8)
                        // A non-empty later page with network available is appended behind the
                        // current items.
                        followFragment.appendNews(newsLiveData.news)
                    }
                }
                // Every path through this branch ends by posting RefreshEndEvent and clearing the
                // refresh spinner.
                EventBusHolder.get()?.post(false, RefreshEndEvent::class.java.name, RefreshEndEvent())
                val newsLiveDatax = followFragment.binding
                newsLiveDatax?.let {
                    val swipeRefreshLayout = it.refreshLayout
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.setRefreshing(false)
                    }
                }
                // The loading flag is cleared last, after the UI reflects the page, so another
                // load can start.
                followFragment.isLoading = false
                Unit
            }
            // Removes the media whose block was lifted from the black list screen.
            1 -> {
                val unBlockMediaEvent = arg as UnBlockMediaEvent
                val blackListActivity = owner as BlackListActivity
                val blackListAdapter = blackListActivity.adapter.value as BlackListActivity.BlackListAdapter
                val matcher = BlackListMediaIdMatcher(unBlockMediaEvent.mediaId)
                // removeIf reports whether anything matched, so the adapter is refreshed only on a
                // real removal, while the empty state is re-evaluated every time.
                if (blackListAdapter.items.removeIf { matcher.invoke(it) }) {
                    blackListAdapter.notifyDataSetChanged()
                }
                blackListActivity.updateEmptyState()
                Unit
            }
            // Logs the click, then starts the location setting launcher with the fixed input 6.
            2 -> {
                EventTracker.logAnalyticsEvent("LocationSetting_LocatedChange_Click")
                (owner as LocationSettingFragment).locationLauncher.launch(6)
                Unit
            }
            // Returns the preference update call built from the target's list of home news type
            // items.
            3 -> (arg as NewsApi).updatePreference(PreferenceReq(owner as ArrayList<NewsModel.HomeNewsTypeItem>))
            4 -> {
                val params = HashMap<String, Any>()
                // The candidate's id is sent as the only request parameter, and the call is
                // returned.
                params["people_id"] = (owner as ElectionCandidate).id
                (arg as NewsApi).getCandidateDetail(params)
            }
            // Submits a ban appeal from the text field.
            5 -> {
                EventTracker.logAnalyticsEvent("UserBlocked_AppealPop_Submit")
                val appealSubmitActivity = owner as BanAppealActivity
                val content = appealSubmitActivity.requireBinding().appealContent.text.toString().trim()
                // Text that is empty after trimming does nothing: no keyboard change, no dialog
                // and no request.
                if (content.length != 0) {
                    ViewUtils.hideKeyboard(appealSubmitActivity)
                    // The visibility check keeps a second loading dialog from being added when it
                    // is already showing.
                    val isLoad = (appealSubmitActivity.loadingDialog.value as LoadingDialogFragment).isShowing()
                    if (!isLoad) {
                        (appealSubmitActivity.loadingDialog.value as LoadingDialogFragment).show(appealSubmitActivity.supportFragmentManager)
                    }
                    // The submit runs in the activity's lifecycleScope, so it is cancelled if the
                    // activity is destroyed.
                    appealSubmitActivity.lifecycleScope.launch(block = AppealSubmitCoroutine(appealSubmitActivity, content, null))
                }
                Unit
            }
            6 -> {
                (owner as CommentNoticeFragment).refresh(true)
                Unit
            }
            7 -> {
                val locationChooseEvent = arg as LocationChooseEvent
                val guideActivity = owner as NewGuideLocationActivity
                // Rapid repeat taps are ignored by the fast-click check.
                if (!ViewUtils.isFastClick()) {
                    // The stored GPS city is cleared before the chosen city from the event is
                    // applied. The activity is told only after both steps.
                    PreferenceStore.put(null, "key_gps_location_city")
                    CityLocator.CityLocatorCompanion.updateCity(locationChooseEvent.city2, false, false)
                    guideActivity.onLocationChosen()
                }
                Unit
            }
            8 -> {
                val blockMediaEvent = arg as BlockMediaEvent
                val weatherDetailActivity = owner as WeatherDetailActivity
                // The block event is handed to a coroutine bound to the weather screen's
                // lifecycle.
                weatherDetailActivity.lifecycleScope.launch(block = WeatherDetailActivity.WeatherDetailCoroutine(weatherDetailActivity, blockMediaEvent, null))
                Unit
            }
            9 -> {
                val taskActivity = owner as TaskActivity
                // Reloads the task screen's data in a coroutine tied to the activity lifecycle.
                taskActivity.lifecycleScope.launch { taskActivity.loadData() }
                Unit
            }
            10 -> {
                // The analytics event and login start fire only for a tap that passes the
                // fast-click check.
                if (!ViewUtils.isFastClick()) {
                    EventTracker.logAnalyticsEvent("Me_Login_Facebook_Click")
                    val loginActivity = owner as LoginActivity
                    loginActivity.onLoginStart()
                    val callbackManager = loginActivity.callbackManager
                    // Login is requested only when the activity has a callback manager; only the
                    // public_profile permission is asked for.
                    if (callbackManager != null) {
                        // Facebook login with read permissions, started through the activity result registry
                        LoginManager.getInstance().logIn(loginActivity, callbackManager, listOf("public_profile"))
                    }
                }
                Unit
            }
            11 -> {
                // The target here is itself a Boolean callback; it is invoked with false, and a
                // null target does nothing.
                val function = owner as Function1<Boolean, Any?>?
                function?.invoke(false)
                Unit
            }
            12 -> {
                // Shows the event news list, or its empty view when the list is null or empty.
                val newsList = arg as List<NewsModel>?
                val eventNewsListFragment = owner as EventNewsListFragment
                val binding = eventNewsListFragment.binding
                // The refresh state is captured before the spinner is stopped, so ScrollToTopTask
                // can tell whether this result came from a pull-to-refresh.
                val isRefreshing = if (binding != null) binding.refreshLayout.isRefreshing else false
                binding?.refreshLayout?.setRefreshing(false)
                // Impression tracking is switched on before any new list is submitted.
                eventNewsListFragment.adapter?.enableImpressionTracking()
                if (newsList != null && !newsList.isEmpty()) {
                    eventNewsListFragment.adapter?.submitList(newsList, ScrollToTopTask(isRefreshing, eventNewsListFragment, 0))
                } else {
                    eventNewsListFragment.showEmptyView()
                }
                Unit
            }
            13 -> {
                // Logs the rule icon click with its source, then shows the reading activity rule
                // dialog.
                val callback = owner as CurrentTaskRankingListActivity
                EventTracker.logEventWithTwoParams("Event_RuleIcon_Click", "From", "EventList")
                ReadingActivityRuleDialog().show(callback.supportFragmentManager)
                Unit
            }
            // Asks the favourite videos fragment to reload its content.
            14 -> {
                (owner as FavorVideoFragment).reload()
                Unit
            }
            15 -> {
                (owner as MainActivity).requireBinding()
                Unit
            }
            16 -> {
                // true shows the loading dialog unless it is already visible; false dismisses it
                // only if it is showing.
                val booleanValue = arg as Boolean
                val myContentLikeNorFragment = owner as MyContentLikeNorFragment
                if (booleanValue) {
                    val isLoad = (myContentLikeNorFragment.loadingDialog.value as LoadingDialogFragment).isShowing()
                    if (!isLoad) {
                        (myContentLikeNorFragment.loadingDialog.value as LoadingDialogFragment).show(myContentLikeNorFragment.parentFragmentManager)
                    }
                } else if ((myContentLikeNorFragment.loadingDialog.value as LoadingDialogFragment).isShowing()) {
                    (myContentLikeNorFragment.loadingDialog.value as LoadingDialogFragment).dismissAllowingStateLoss()
                }
                Unit
            }
            17 -> {
                // Maps a failed load into the view model's LiveData. An ApiException becomes
                // Pair(code, null); any other throwable posts null.
                val throwable = arg as Throwable
                val myContentLikeViewModel = owner as MyContentLikeViewModel
                // postValue is used, so these updates work from background threads; loading is
                // cleared before the result is posted.
                myContentLikeViewModel.loading.postValue(false)
                val mutableLiveData = myContentLikeViewModel.newsDetail
                if (throwable is ApiException) {
                    mutableLiveData.postValue(Pair(throwable.code, null))
                } else {
                    mutableLiveData.postValue(null)
                }
                Unit
            }
            18 -> {
                val newsContentWebFragment = owner as NewsContentWebFragment
                // After a font change, the flag is reset, the adapter is cleared and the content
                // is reloaded before the list is redrawn.
                if (newsContentWebFragment.fontChanged) {
                    newsContentWebFragment.fontChanged = false
                    newsContentWebFragment.adapter?.reset()
                    newsContentWebFragment.loadContent(true)
                    newsContentWebFragment.adapter?.notifyDataSetChanged()
                }
                // The font gear defaults to 2. It keeps that value when the MMKV key is missing or
                // reading it throws.
                var fontSize = 2
                try {
                    fontSize = MMKV.defaultMMKV().decodeInt("news_content_font_gear", 2)
                } catch (e: Exception) {
                    e.toString()
                }
                val binding = newsContentWebFragment.binding
                if (binding != null) {
                    NewsWebView.setFontGear(fontSize, binding.webView)
                }
                Unit
            }
            19 -> {
                val newsDetailActivity = owner as NewsDetailActivity
                // No dialog or toast is shown for an activity that is finishing or destroyed.
                if (!newsDetailActivity.isFinishing && !newsDetailActivity.isDestroyed) {
                    if (UserCenter.isVip) {
                        // no dialog is shown in this case
                    } else if (AdManager.isRewardBlockExpired()) {
                        BlockAdsDialogFragment.Launcher.show(newsDetailActivity.supportFragmentManager, "NewsDetail")
                    } else {
                        val noAdToastExpected = newsDetailActivity.getString(R.string.App_NoADpop_Working)
                        ViewUtils.showToast(noAdToastExpected)
                    }
                }
                Unit
            }
            // Whatever the error, the stat helper's result receives a one-shot event with a null
            // payload.
            20 -> {
                (arg as Throwable).message
                (owner as NewsStatHelper).result.postValue(OneShotEvent(null))
                Unit
            }
            // Builds a city report query from the target city's service id, coordinates, country
            // code and ASCII names. The report type is fixed at 3, and the call is returned.
            21 -> {
                val newsApi = arg as NewsApi
                val city = owner as City
                val params = HashMap<String, Any>()
                params["city_id"] = city.serviceCityId
                params["lat"] = city.lat
                params["lon"] = city.lng
                params["country"] = city.iso
                params["admin_name"] = city.stateNameAscii
                params["city_name"] = city.cityNameAscii
                params["report_type"] = 3
                newsApi.queryCityReport(params)
            }
            22 -> {
                val event1 = arg as NetworkChangeEvent
                val event2 = owner as BaseListFragment<*>
                // The network change is handled in a coroutine bound to the list fragment's
                // lifecycle.
                event2.lifecycleScope.launch(block = BaseListFragment.BaseListCoroutine(event1, event2, null))
                Unit
            }
            23 -> {
                val addReplyEvent = arg as AddReplyEvent
                val newsListFragment = owner as NewsListFragment
                // The view lifecycle scope is used, so the reply update is cancelled when the
                // fragment's view is destroyed, even if the fragment itself lives on.
                newsListFragment.viewLifecycleOwner.lifecycleScope.launch(block = NewsListFragment.AddReplyCoroutine(newsListFragment, addReplyEvent, null))
                Unit
            }
            24 -> {
                val event = arg as HiddenCommentEvent
                val callback = owner as RepliesListActivity
                // Hides the comment named in the event through a coroutine tied to the replies
                // activity.
                callback.lifecycleScope.launch(block = RepliesListActivity.RepliesCoroutine(event, callback, null))
                Unit
            }
            25 -> {
                val newsApi = arg as NewsApi
                val news = owner as News
                // Returns the collect call for the target news, identified by its id and object
                // type.
                newsApi.collectNews(CommonNewsIdReq(news.newsId, news.objType))
            }
            26 -> {
                EventTracker.logEventWithTwoParams("Widget_Add_Click", "From", "Topnews")
                val tipDialog = owner as AddTopNewsWidgetTipDialog
                // The widget is only requested while the hosting activity is at least STARTED; the
                // dialog is dismissed in either case.
                if (tipDialog.requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    DeskWidgetHelper.addWidget(tipDialog.requireActivity(), LongNewsDeskWidget::class.java, DeskWidgetHelper.DeskWidgetSource.TopNews)
                }
                tipDialog.dismissAllowingStateLoss()
                Unit
            }
            // Closes the comment menu, allowing state loss, so no exception is thrown after state
            // has been saved.
            27 -> {
                (owner as CommentMenuDialog).dismissAllowingStateLoss()
                Unit
            }
            28 -> {
                val dialog = owner as HomeCalendarDialog.CalendarDialogCallback
                val currentCalendar = dialog.selectedDay
                // The selection callback fires only when a day has actually been selected.
                if (currentCalendar != null) {
                    dialog.onDaySelected.invoke(currentCalendar)
                }
                Unit
            }
            else -> {
                (owner as LocationPermissionDialog).handleClick(arg as View)
                // The clicked View arrives as the argument and is forwarded to the permission
                // dialog's own click handling.
                Unit
            }
        }
    }
}
