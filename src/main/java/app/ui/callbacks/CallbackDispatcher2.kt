/*
 * Carries out one of many UI, network or database actions for a single callback argument, chosen
 * by the integer kind fixed when the instance is built. Each instance pairs an owner object with a
 * kind. invoke casts owner and arg to the types that branch expects, so a mismatched pair fails
 * with a ClassCastException only when the callback fires. Most branches return Unit, but kind 3
 * returns a Boolean, kind 18 returns the API call's result and kind 21 returns a list of push
 * records, so a caller must read the result according to the kind it chose.
 */
package app.ui.callbacks

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View

import app.util2.NetworkUtil
import androidx.lifecycle.lifecycleScope

import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.ViewUtils

import ads.core.AdUtil
import app.ads.listener.BannerAdWrapper
import app.ads.slot.BannerSlot
import app.ads2.AdManager
import api.NewsApi
import app.callbacks.DelegatingCallback
import app.callbacks.DismissCallback
import app.cardnews.FeedHeaderClickHandler
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.util.CursorUtil
import app.deeplink.supplementInsertCoroutine
import app.insets.InsetsRunnable
import app.model.reaction.OneShotEvent
import app.mycontent.detail.MyContentLikeViewModel
import app.news.detail.NewsDetailViewModel
import app.news.detail.PushNewsLoadTask
import androidx.core.content.ContextCompat as SelfPermissionChecker
import androidx.core.app.ActivityCompat as RationaleChecker
import com.gallatra.android.novanews.model.ext.PushNotifyHandler as BitmapCallback2
import app.permission.PermissionRequester
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.ads.AdTaskRunnable
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.feedbinding.container
import app.ui.feedbinding.list
import app.ui.feedbinding.postNewsId
import app.ui.feedbinding.refreshLayout
import com.gallatra.android.novanews.model.NewsModel
import app.view.PreDrawHook

import com.amazon.device.ads.g_2
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AddWidgetEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.deskwidget.LongNewsDeskWidget
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.model.PushNewsRecord
import com.gallatra.android.novanews.model.ext.MessengerShareHandler
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.CalendarPermissionDialog
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptNotificationDialog
import com.gallatra.android.novanews.ui.dialog.PushControlTestDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.search.SearchVideoFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.settings.TopicsManagerActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import com.gallatra.android.novanews.widget.LikeShareView
import com.facebook.internal.x_2
import com.tencent.mmkv.MMKV
import com.tradplus.crosspro.ui.i_2

import kotlin.jvm.internal.Intrinsics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The generic casts below, such as List<String> and OneShotEvent<News>, cannot be checked at
 * runtime, and this suppression covers their warnings.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher2(val owner: Any, val kind: Int) : Function1<Any?, Any?> {
    /**
     * Branches that cast arg to a nullable type accept null. Branches that cast to a non-null
     * type, such as 0, 6, 9, 11 and 13, throw if arg is null. Any kind other than 0 through 28,
     * including a negative one, falls to the final branch.
     */
    override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val event = arg as NetworkChangeEvent
            val fragment = owner as FollowFragment
            // The wait ends only on the first "available" network event after waiting, which
            // triggers a refresh; "unavailable" events leave the wait in place.
            if (fragment.waitingForNetwork) {
                if (event.isAvailable) {
                    // The flag is cleared before refreshing, so a second "available" event
                    // arriving afterwards does not start another refresh.
                    fragment.waitingForNetwork = false
                    fragment.refreshData()
                }
            }
            Unit
        }

        1 -> {
            // The click is logged before the navigation, so it is recorded even if starting the
            // activity fails.
            EventTracker.logAnalyticsEvent("Me_FollowingTopics_Click")
            val activity: Activity? = owner as AppSettingActivity
            if (activity != null) {
                activity.startActivity(
                    Intent(
                        activity,
                        TopicsManagerActivity::class.java
                    )
                )
            }
            Unit
        }

        2 -> {
            val fragment =
                owner as LocationSettingFragment
            val activity = fragment.requireActivity()
            // checkSelfPermission returns 0 for granted. The app's own dialog is used only when
            // the permission is missing and no rationale is due. Every other case, including
            // already granted, goes through the runtime requester in the else branch.
            if (SelfPermissionChecker.checkSelfPermission(
                    activity,
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) != 0 && !RationaleChecker.shouldShowRequestPermissionRationale(
                    activity,
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            ) {
                val dialog = LocationPermissionDialog()
                // Both the confirm and dismiss actions are set before showDialog, so they are in
                // place by the time either button can be tapped.
                dialog.callAction = ClearFavorsBody(fragment, 2)
                dialog.dismissAction = DismissCallback(1)
                dialog.from = "CityChoose"
                dialog.showDialog(fragment.childFragmentManager)
            } else {
                val permissionRequester =
                    PermissionRequester(fragment.activity)
                permissionRequester.addPermission("android.permission.ACCESS_COARSE_LOCATION")
                permissionRequester.request(DelegatingCallback(fragment, 0))
            }
            Unit
        }

        3 -> {
            // Kind 3 is a predicate that compares an Int with this category's id. A null arg never
            // matches. For example, arg 5 with id 5 gives true, and arg null gives false.
            val value = arg as Int?
            val id = (owner as NewsCategory).id
            value != null && value == id
        }

        4 -> {
            val fragment =
                owner as ForyouFragment
            val viewModel = fragment.newsViewModel()
            // Both filters are blanked before reload, so the reload runs without a category or
            // city restriction.
            viewModel.categoryName = ""
            viewModel.cityName = ""
            fragment.reload()
            Unit
        }

        5 -> {
            // Kind 5 handles a news result for the daily feed. It has four paths: offline with an
            // empty list, offline with rows shown, online with an empty list, and online with rows
            // shown. Every path, including a null result, ends by stopping the refresh spinner and
            // clearing isLoading.
            val liveData = arg as NewsLiveData?
            val norDailyFragment =
                owner as NorDailyFragment
            val requireContext = norDailyFragment.requireContext()
            DateUtils.formatDateWithWeekday(
                requireContext,
                norDailyFragment.headerDate
            )
            // A null result skips every view update but still reaches the spinner reset at the
            // end.
            if (liveData != null) {
                val adapter = norDailyFragment.adapter
                if (adapter != null) {
                    val noNetWork = liveData.noNetWork
                    if (noNetWork) {
                        // The no-network view replaces the list only when nothing is displayed
                        // yet. With rows already on screen they stay visible.
                        if (adapter.currentList.isEmpty()) {
                            if (liveData.news.isEmpty()) {
                                // The no-network view is created once and reused on later calls.
                                // Visibility 8 is View.GONE, so the list is hidden while the view
                                // is shown.
                                if (norDailyFragment.noNetworkView == null) {
                                    val noNetworkView =
                                        NoNetworkView(norDailyFragment.requireContext())
                                    norDailyFragment.noNetworkView = noNetworkView
                                    noNetworkView.attachTo(norDailyFragment.binding?.root)
                                    val binding = norDailyFragment.binding
                                    if (binding != null) {
                                        binding.list.setVisibility(8)
                                    }
                                }
                                // The retry listener is set again on each pass, whether or not the
                                // view was just created.
                                norDailyFragment.noNetworkView?.setRetryListener(i_2(norDailyFragment, 1))
                                norDailyFragment.loadingView?.setVisibility(8)
                                // Visibility 0 is View.VISIBLE. The loading view is hidden first
                                // so the two overlays never show together.
                                norDailyFragment.noNetworkView?.setVisibility(0)
                            } else {
                                // Offline but with news in the result, the news is shown instead
                                // of the no-network view.
                                norDailyFragment.showNews(liveData.news)
                            }
                            NorDailyFragment.postRefreshEnd()
                        } else {
                            // Offline with rows already shown, both overlays are hidden and the
                            // existing list is kept.
                            norDailyFragment.noNetworkView?.setVisibility(8)
                            val binding = norDailyFragment.binding
                            if (binding != null) {
                                binding.list.setVisibility(0)
                            }
                            norDailyFragment.loadingView?.setVisibility(8)
                            // An empty page while rows are shown rebinds only the last row with an
                            // empty payload. For 10 rows this calls notifyItemChanged(9, ""). A
                            // list of one row or none is left alone.
                            if (liveData.news.isEmpty()) {
                                val size = norDailyFragment.adapter?.currentList?.size ?: 0
                                if (size > 1) {
                                    norDailyFragment.adapter?.notifyItemChanged(size - 1, "")
                                }
                            }
                        }
                    } else {
                        if (adapter.currentList.isEmpty()) {
                            if (liveData.news.isEmpty()) {
                                norDailyFragment.noNetworkView?.setVisibility(8)
                                // The loadingView field also serves as the empty-state view. It is
                                // reused if it exists and attached to the container otherwise.
                                val emptyStateView = norDailyFragment.loadingView
                                if (emptyStateView != null) {
                                    emptyStateView.setVisibility(0)
                                } else {
                                    val emptyStateView2 =
                                        EmptyStateView(norDailyFragment.requireContext())
                                    norDailyFragment.loadingView = emptyStateView2
                                    emptyStateView2.attachTo(norDailyFragment.binding?.container)
                                }
                                val binding = norDailyFragment.binding
                                if (binding != null) {
                                    binding.list.setVisibility(8)
                                }
                            } else {
                                norDailyFragment.showNews(liveData.news)
                            }
                            NorDailyFragment.postRefreshEnd()
                        } else if (liveData.news.isEmpty()) {
                            val size = norDailyFragment.adapter?.currentList?.size ?: 0
                            if (size > 1) {
                                norDailyFragment.adapter?.notifyItemChanged(size - 1, "")
                            }
                        } else {
                            // Online with rows shown and new news, any overlay is cleared before
                            // the new page is appended.
                            norDailyFragment.noNetworkView?.setVisibility(8)
                            val binding = norDailyFragment.binding
                            if (binding != null) {
                                binding.list.setVisibility(0)
                            }
                            norDailyFragment.loadingView?.setVisibility(8)
                            // A copy of the current rows is passed to submitList, with the new news
                            // appended after them.
                            val list = ArrayList<NewsModel>(adapter.currentList)
                            // The third argument is the index where the new items begin. With 20
                            // rows already shown, appending starts at 20.
                            norDailyFragment.appendNews(list, liveData.news, list.size)
                            // submitList is given a commit callback that runs once the new list
                            // has been applied.
                            norDailyFragment.adapter?.submitList(list, g_2(norDailyFragment, 3))
                        }
                    }
                }
            }
            val binding = norDailyFragment.binding
            if (binding != null) {
                // This reset runs on every path of kind 5, so the pull-to-refresh spinner never
                // stays on after a result.
                binding.refreshLayout.setRefreshing(false)
            }
            norDailyFragment.isLoading = false
            Unit
        }

        6 -> {
            val uri = arg as Uri
            val activity = owner as ShareAppActivity
            // Without a loaded share result, nothing is shared and the Uri is dropped.
            val shareResult = activity.shareViewModel().shareResult.value
            if (shareResult != null) {
                ShareAppActivity.shareTo(
                    activity,
                    "ImageFacebookMessenger",
                    MessengerShareHandler(shareResult.content, uri, activity)
                )
            }
            Unit
        }

        7 -> {
            val str = arg as String?
            val newGuideLocationActivity =
                owner as NewGuideLocationActivity
            // Once the activity is finishing or destroyed, nothing below runs: no dialog
            // dismissal, ad or navigation.
            if (!newGuideLocationActivity.isFinishing && !newGuideLocationActivity.isDestroyed) {
                newGuideLocationActivity.loadingDialog?.dismissAllowingStateLoss()
                // An empty result shows the no-network toast and leaves the user on this screen.
                if (str!!.length > 0) {
                    // The interstitial path is tried only when ads are not skipped and
                    // notifications are turned off. Every other case moves straight to goNext.
                    if (!AdManager.shouldSkipAds()) {
                        val systemService =
                            newGuideLocationActivity.getSystemService("notification") as NotificationManager
                        if (!systemService.areNotificationsEnabled()) {
                            val listener = x_2(newGuideLocationActivity, 1)
                            var ecpm = -1.0
                            // ecpm stays at -1.0 when no interstitial is ready or the lookup
                            // throws.
                            try {
                                if (AdUtil.isInterstitialReady()) {
                                    ecpm = AdUtil.interstitialAd.isReady().getEcpm()
                                    AdManager.appOpenMode.name
                                }
                            } catch (e: Throwable) {
                                e.message
                            }
                            // The interstitial is shown only when it holds the highest eCPM.
                            val ecpms = doubleArrayOf(ecpm)
                            // With a single entry, matchIndex becomes 0 unless ecpm is NaN. For
                            // example, ecpm -1.0 gives a max of -1.0, the index becomes 0, and a
                            // show is still attempted.
                            val maxEcpm = ecpms.maxOrNull()
                            var matchIndex = -1
                            if (maxEcpm != null && !maxEcpm.isNaN()) {
                                for (i in ecpms.indices) {
                                    if (ecpms[i] == maxEcpm) {
                                        matchIndex = i
                                        break
                                    }
                                }
                            }
                            var shown = false
                            // If checkAdSkip reports a skip, shown stays false and the flow falls
                            // through to goNext.
                            if (!AdManager.checkAdSkip("NewUserGuid", true)) {
                                if (matchIndex == 0) {
                                    shown = AdUtil.showInterstitial(
                                        newGuideLocationActivity,
                                        "NewUserGuid",
                                        BannerAdWrapper(listener)
                                    )
                                } else {
                                    AdUtil.interstitialAd.shouldShow("NewUserGuid")
                                }
                            }
                            // When the ad was not shown, navigation happens here. When it was
                            // shown, goNext is not called here; instead a coroutine on the IO
                            // dispatcher runs supplementInsertCoroutine for the activity.
                            if (!shown) {
                                newGuideLocationActivity.goNext()
                            } else {
                                newGuideLocationActivity.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = { supplementInsertCoroutine(newGuideLocationActivity) }
                                )
                            }
                        } else {
                            newGuideLocationActivity.goNext()
                        }
                    } else {
                        newGuideLocationActivity.goNext()
                    }
                } else {
                    ViewUtils.showToast(StringRes.App_No_NetWork)
                }
            }
            Unit
        }

        8 -> {
            val list6 = arg as List<*>?
            if (list6 != null) {
                val activity = owner as WeatherDetailActivity
                activity.lifecycleScope.launch(
                    block = WeatherDetailActivity.ForecastUpdateTask(activity, null, list6)
                )
            }
            Unit
        }

        9 -> {
            val bool = arg as Boolean
            val fragment = owner as MyContentCommentVideoFragment
            if (bool) {
                // The isShowing checks keep the dialog from being shown twice or dismissed when
                // already gone, so repeated true or false values are harmless.
                if (!fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.showDialog(fragment.parentFragmentManager)
                }
            } else if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismissAllowingStateLoss()
            }
            Unit
        }

        10 -> {
            val mediaLikeViewModel =
                owner as MyContentLikeViewModel
            // postValue can be called from any thread. Observers receive loading false and a null
            // likeData.
            mediaLikeViewModel.loading.postValue(false)
            mediaLikeViewModel.likeData.postValue(null)
            Unit
        }

        11 -> {
            val event = arg as AddWidgetEvent
            // Kind 11 acts only on events for LongNewsDeskWidget. It drops every widget tip row
            // from the article's list.
            if (event.className == LongNewsDeskWidget::class.java.name) {
                val adapter = (owner as BaseNewsContentFragment<*>).adapter
                if (adapter != null && adapter.itemCount > 0) {
                    val list = adapter.currentList.toMutableList()
                    val arrayList = ArrayList<ParagraphModel>()
                    for (item in list) {
                        if (item !is ParagraphModel.AddNewsDeskWidgetTipModel) {
                            arrayList.add(item)
                        }
                    }
                    // A new list is submitted only when at least one tip row was removed, so an
                    // unchanged list triggers no diff.
                    if (list.size != arrayList.size) {
                        adapter.submitList(arrayList)
                    }
                }
            }
            Unit
        }

        12 -> {
            val event = arg as OneShotEvent<News>?
            if (event != null && !event.hasBeenHandled) {
                val news2 = event.consume()
                val activity =
                    owner as NewsDetailActivity
                // The delivered news is used only if it has a nonzero id, needs no forced full
                // load and has card content. Otherwise the full article is loaded instead.
                if (news2 != null && news2.id != 0L && !news2.forceLoadFull() && !news2.cardNewsEmpty()) {
                    activity.news = news2
                    // bannerLoaded limits the banner to one load per activity. No banner is loaded
                    // for articles whose link contains YouTube.
                    if (!AdManager.shouldSkipAds() && !activity.bannerLoaded && !news2.linkUrlContainYoutube()) {
                        if (news2.isHistoryNews()) {
                            // The position id is set before loadAd so the history banner position
                            // is used for that load.
                            activity.requireBinding().bannerAd.positionId = "Banner_HistoryToday"
                        }
                        activity.requireBinding().bannerAd.loadAd(false, BannerSlot.BANNER_NEWS_RECEIVE)
                        activity.bannerLoaded = true
                    }
                    news2.id
                    news2.newsId
                    news2.newsType
                    if (news2.type == "historyToday") {
                        val currentTimeMillis = System.currentTimeMillis()
                        try {
                            // Viewing a historyToday article stores the current time under this
                            // MMKV key. A storage failure is caught and does not stop the rest of
                            // the binding.
                            MMKV.defaultMMKV().encode("key_last_tip_history_news_time", currentTimeMillis)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                    activity.bindNews()
                    activity.updateTitleBar()
                    // The read count and read flag are updated on the local object after binding.
                    news2.readCount = news2.readCount + 1
                    news2.isRead = 1
                    // openAction 3 starts the push news load on the IO dispatcher. 4 reports a
                    // share and opens sharing. 5 simulates a tap on the comment button. Any other
                    // value does none of these.
                    val openAction = activity.openAction
                    if (openAction != 3) {
                        if (openAction != 4) {
                            if (openAction == 5) {
                                val likeShareBinding = activity.requireBinding().likeShareView.binding
                                if (likeShareBinding != null) {
                                    likeShareBinding.commentButton.performClick()
                                }
                            }
                        } else {
                            val viewModel = activity.newsViewModel
                            val newsId = activity.news?.newsId
                            val objType = activity.news?.objType
                            viewModel.reportShare(newsId, objType, activity.source)
                            LikeShareView.shareNews(activity.news, LikeShareEventFromEnum.FROM_PUSH, true)
                        }
                    } else {
                        activity.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = PushNewsLoadTask(activity, null)
                        )
                    }
                    // The push open time is reset to 0 for every article bound here, whatever the
                    // open action.
                    NewsApplication.lastPushOpenTime = 0L
                    activity.reportRead()
                    activity.loadComments()
                    val root = activity.requireBinding().root
                    // The insets work is deferred to the root view's next pre-draw pass, after
                    // layout has been measured.
                    PreDrawHook.add(root, InsetsRunnable(root, activity, 1))
                } else {
                    activity.loadFullNews()
                }
            }
            Unit
        }

        13 -> {
            (arg as Throwable).message
            val pageResponse = PageResponse<Comment>()
            (owner as NewsDetailViewModel).commentPage.postValue(pageResponse)
            Unit
        }

        14 -> {
            val bitmap = arg as Bitmap
            (owner as BitmapCallback2).invoke(bitmap)
            Unit
        }

        15 -> {
            val event = arg as LikeShareEvent
            val fragment = owner as BaseOldFeedFragment
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            // Launching in the view lifecycle scope cancels the update when the fragment's view is
            // destroyed, even if the fragment itself remains.
            viewLifecycleOwner.lifecycleScope.launch(
                block = BaseOldFeedFragment.LikeShareUpdateTask(fragment, event, null)
            )
            Unit
        }

        16 -> {
            val event = arg as DelCommentEvent
            val fragment = owner as NewsListFragment
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            // Uses the view lifecycle scope for the same reason as kind 15: the deletion stops
            // with the fragment's view.
            viewLifecycleOwner.lifecycleScope.launch(block =
                NewsListFragment.DeleteCommentTask(fragment, event, null)
            )
            Unit
        }

        17 -> {
            val delCommentEvent =
                arg as DelCommentEvent
            val activity = owner as RepliesListActivity
            // The reply deletion is scoped to the activity's lifecycle, not to a fragment view.
            activity.lifecycleScope.launch(
                block = RepliesListActivity.DeleteReplyTask(delCommentEvent, activity, null)
            )
            Unit
        }

        18 -> {
            val newsApi = arg as NewsApi
            val news = owner as News
            val newsId = news.newsId
            val objType = news.objType
            // Kind 18 returns whatever postNewsId returns, built from this news item's newsId and
            // objType.
            newsApi.postNewsId(CommonNewsIdReq(newsId, objType))
        }

        19 -> {
            val searchHistories = arg as List<String>?
            val searchActivity =
                owner as SearchActivity
            val searchHistoryAdapter = searchActivity.mSearchHistoryAdapter
            val list = searchHistories!!
            // The adapter's list is cleared and refilled in place, then fully redrawn with
            // notifyDataSetChanged.
            val histories = searchHistoryAdapter.histories
            histories.clear()
            histories.addAll(list)
            searchHistoryAdapter.notifyDataSetChanged()
            if (list.isEmpty()) {
                // With no history, the clear button is disabled and dimmed to alpha 0.3. Any
                // history restores it to enabled at full opacity.
                searchActivity.requireBinding().clearButton.isEnabled = false
                searchActivity.requireBinding().clearButton.alpha = 0.3f
            } else {
                searchActivity.requireBinding().clearButton.isEnabled = true
                searchActivity.requireBinding().clearButton.alpha = 1.0f
            }
            Unit
        }

        20 -> {
            val list8 = arg as List<*>?
            val searchVideoFragment =
                owner as SearchVideoFragment
            val binding5 = searchVideoFragment.binding
            // The refreshing state is captured before being reset, so a pull-to-refresh result can
            // still scroll back to the top below.
            val refreshing = binding5?.refreshLayout?.isRefreshing ?: false
            if (binding5 != null) {
                val swipeRefreshLayout = binding5.refreshLayout
                swipeRefreshLayout?.setRefreshing(false)
            }
            if (list8 != null && !list8.isEmpty()) {
                searchVideoFragment.hideStateViews()
                searchVideoFragment.videoAdapter.submitItems(list8)
                // Only a refresh scrolls to position 0. Any exception from the scroll is printed
                // and ignored.
                if (refreshing) {
                    try {
                        val binding9 = searchVideoFragment.binding
                        if (binding9 != null) {
                            val newsRecyclerView = binding9.recyclerView
                            newsRecyclerView?.scrollToPosition(0)
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            } else if (!NetworkUtil.isNetworkAvailable(searchVideoFragment.requireContext())) {
                searchVideoFragment.showNoNetwork()
            } else {
                searchVideoFragment.showEmpty(FeedHeaderClickHandler(2))
            }
            Unit
        }

        21 -> {
            // For kind 21, owner is the push type to exclude and arg is an open database
            // connection. The branch returns an ArrayList of records, which is empty when no row
            // matches.
            val excludeType = owner as String
            val db = arg as DbConnection
            // Latest push record per news item, skipping the given type and obj_type 3.
            val statement =
                db.prepare("select * from push_news_record where  type != ? and obj_type != 3 group by news_id order by push_show_time desc")
            try {
                // SQLite placeholders are 1-based, so index 1 binds the single ? in the query.
                statement.bindText(1, excludeType)
                // Each column index is looked up once, before stepping through the rows.
                val colNewsIdIdx = CursorUtil.columnIndex(statement, "news_id")
                val colTitleIdx = CursorUtil.columnIndex(statement, "title")
                val colContentIdx = CursorUtil.columnIndex(statement, "content")
                val colImgUrlIdx = CursorUtil.columnIndex(statement, "img_url")
                val colCommentCountIdx = CursorUtil.columnIndex(statement, "comment_count")
                val colNewsTypeIdx = CursorUtil.columnIndex(statement, "news_type")
                val colPushTypeIdx = CursorUtil.columnIndex(statement, "type")
                val colPushShowTimeIdx = CursorUtil.columnIndex(statement, "push_show_time")
                val colBadgeShownIdx = CursorUtil.columnIndex(statement, "badge_shown")
                val colObjTypeIdx = CursorUtil.columnIndex(statement, "obj_type")
                val colMediaNameIdx = CursorUtil.columnIndex(statement, "media_name")
                val colLikeCountIdx = CursorUtil.columnIndex(statement, "like_count")
                val colReadCountIdx = CursorUtil.columnIndex(statement, "read_count")
                val colUserContentIdx = CursorUtil.columnIndex(statement, "user_content")
                val colElectionContentIdx = CursorUtil.columnIndex(statement, "election_content")
                val colIdIdx = CursorUtil.columnIndex(statement, "id")

                val records = ArrayList<PushNewsRecord>()
                while (statement.step()) {
                    val newsId = statement.getLong(colNewsIdIdx)
                    val title = statement.getText(colTitleIdx)
                    val content = statement.getText(colContentIdx)
                    val imgUrl = statement.getText(colImgUrlIdx)
                    // Integer columns are read as Long and narrowed with toInt.
                    val commentCount = statement.getLong(colCommentCountIdx).toInt()
                    val newsType = statement.getText(colNewsTypeIdx)
                    val pushType = statement.getText(colPushTypeIdx)
                    val pushShowTime = statement.getLong(colPushShowTimeIdx)
                    val badgeShown = statement.getLong(colBadgeShownIdx).toInt()
                    val objType = statement.getLong(colObjTypeIdx).toInt()
                    val mediaName = statement.getText(colMediaNameIdx)
                    // The like, read, user and election columns are read as text, not numbers.
                    val likeCount = statement.getText(colLikeCountIdx)
                    val readCount = statement.getText(colReadCountIdx)
                    val userContent = statement.getText(colUserContentIdx)
                    val electionContent = statement.getText(colElectionContentIdx)

                    val record = PushNewsRecord(
                        newsId,
                        title,
                        content,
                        imgUrl,
                        commentCount,
                        newsType,
                        pushType,
                        pushShowTime,
                        badgeShown,
                        objType,
                        mediaName,
                        likeCount,
                        readCount,
                        userContent,
                        electionContent
                    )
                    // The row id is assigned after construction because it is not a constructor
                    // parameter.
                    record.id = statement.getLong(colIdIdx)

                    records.add(record)
                }
                records
            } finally {
                // The statement is closed in finally, so it is released even when a read throws
                // partway through the rows.
                statement.close()
            }
        }

        22 -> {
            val calendarPermissionDialog =
                owner as CalendarPermissionDialog
            calendarPermissionDialog.requestPermission()
            Unit
        }

        23 -> {
            val dialog = owner as CommentMenuDialog
            // The block action runs before dismissal, while the dialog is still attached.
            dialog.onMenuAction("block")
            dialog.dismissAllowingStateLoss()
            Unit
        }

        24 -> {
            EventTracker.logAnalyticsEvent("Me_Collection_Delete_Click")
            val bundle = Bundle()
            val favorNewsDialogFragment =
                owner as FavorNewsDialogFragment
            val sharedNews = favorNewsDialogFragment.news
            // The static sharedNews is set before the not-favorites event fires. Any code that
            // reads the static field then sees this item.
            FavorNewsDialogFragment.sharedNews = sharedNews
            NewsEvent.onNewsEvent(sharedNews, NewsInterActiveEnum.ActionNotFavorites)
            val news = favorNewsDialogFragment.news
            // The result key depends on whether the item is a short video, and the bundle is
            // empty. A null news sends no result, but the dialog is still dismissed.
            if (news != null) {
                if (news.isShortVideo()) {
                    favorNewsDialogFragment.parentFragmentManager.setFragmentResult("favor_dialog_request_key", bundle)
                } else {
                    favorNewsDialogFragment.parentFragmentManager.setFragmentResult("favor_dialog_request_news_key", bundle)
                }
            }
            favorNewsDialogFragment.dismissAllowingStateLoss()
            Unit
        }

        25 -> {
            val view = arg as View
            val locationPermissionDialog =
                owner as LocationPermissionDialog
            val dismissAction = locationPermissionDialog.dismissAction
            // The dismiss action, if one is set, receives the tapped view before the dialog
            // closes.
            dismissAction?.invoke(view)
            locationPermissionDialog.dismissAllowingStateLoss()
            Unit
        }

        26 -> {
            // The click is logged with From set to Open before the settings screen opens.
            EventTracker.logEventWithTwoParams("OnlyNotification_Open_Click", "From", "Open")
            val permissionAcceptNotificationDialog =
                owner as PermissionAcceptNotificationDialog
            permissionAcceptNotificationDialog.openNotificationSettings()
            Unit
        }

        27 -> {
            val rateDialogFragment = RateDialogFragment()
            val supportFragmentManager =
                (owner as PushControlTestDialog).requireActivity().supportFragmentManager
            // The rating dialog is shown on the host activity's fragment manager with an empty
            // tag, so it does not depend on this dialog staying open.
            rateDialogFragment.show(supportFragmentManager, "")
            Unit
        }

        28 -> {
            val rateDialogFragment =
                owner as RateDialogFragment
            // Nothing happens unless the user has rated. Posting to the rate button runs the task
            // on the view's message queue after the current work finishes.
            if (rateDialogFragment.isRated) {
                val binding6 = rateDialogFragment.binding
                if (binding6 != null) {
                    binding6.rateButton.post(
                        AdTaskRunnable(
                            10,
                            rateDialogFragment,
                            binding6
                        )
                    )
                }
            }
            Unit
        }

        else -> {
            // Reached by every kind not matched above: the owner must be a ShareDialog, which
            // shares to Telegram.
            val shareDialog = owner as ShareDialog
            val itemTelegram = ShareItemType.ITEM_TELEGRAM
            shareDialog.shareTo(itemTelegram)
            Unit
        }
    }
}
