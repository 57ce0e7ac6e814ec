/*
 * Dispatches one callback entry point to many screens: each instance pairs a target object with an
 * integer index, and invoke casts the target, and for some indices its argument, to the type that
 * index expects before running that screen's action. Because the class implements Function1<Any?,
 * Any?>, it can be passed wherever a one-argument lambda is expected, with the index fixed at
 * construction choosing the branch. Instances share no state; each branch reads and writes only
 * fields of its own target or calls static helpers. If an index is paired with the wrong target
 * type, the `as` casts throw a ClassCastException at call time. Any index outside 0 to 28 runs the
 * final else branch.
 */
package app.ui.callbacks

import actions.ActionCallback
import app.ads2.AdManager
import app.ads2.FeedType
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import app.util2.ViewUtils
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.NewsApi
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.ImageModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.election.ElectionCandidateH2h
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.ui.dialog.AddSafetyMapWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.BannedTipDialog
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog
import com.gallatra.android.novanews.ui.dialog.ContactDialogFragment
import com.gallatra.android.novanews.ui.dialog.HintRewardWithoutAdPop
import com.gallatra.android.novanews.ui.dialog.LocationGuideIpDifferentDialog
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowFsiDialog
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.me.favor.FavorNewsFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.detail.image.ImageViewerActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.LocalFollowCitySettingsActivity
import com.gallatra.android.novanews.ui.settings.discovery.DiscoveryMediaActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import download.ImageDownloadTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reading.ReadMode
import app.news.detail.NewsNavigator
import app.news.detail.OfficialWebsiteItem
import app.popup.CommonToolbarPop
import app.popup.MenuAction
import app.popup.ToolbarPopMenu
import app.coroutine.CoroutineScopes
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.feedbinding.list
import app.ui.feedbinding.loadMoreLayout
import app.ui.feedbinding.swipeRefresh
import com.gallatra.android.novanews.model.NewsModel

/**
 * The constructor pair must match: target is held as Any and checked only when invoke casts it, so
 * the index alone decides which concrete type target must be.
 */
class CallbackDispatcher(val target: Any, val index: Int) : Function1<Any?, Any?> {
    /**
     * Only indices 3, 4, 5, 6, 9, 11, 12, 19 and 21 read the argument; every other branch ignores
     * it. Branches 5, 6 and 11 cast it as nullable and handle null, and branch 12 casts it as
     * nullable and tolerates null. The others use a non-null cast, so a null argument throws
     * there.
     */
    override fun invoke(it: Any?): Any? {
        return when (index) {
            0 -> {
                // The activity is read from the fragment when the callback runs, not when the
                // dispatcher is built.
                DiscoveryMediaActivity.DiscoveryMediaLauncher.start((target as FollowFragment).activity)
                // Each branch ends in an explicit Unit so the when expression yields a value of
                // type Any? for the Function1 contract.
                Unit
            }
            1 -> {
                (target as AppSettingActivity).recreate()
                Unit
            }
            2 -> {
                // The analytics event is logged before the launcher fires, so it is recorded even
                // if the picker is then cancelled.
                EventTracker.logAnalyticsEvent("ManageCities_Search")
                (target as LocalFollowCitySettingsActivity).cityPickerLauncher.launch(6)
                Unit
            }
            3 -> {
                // Index 3 is the only branch that returns a value: the result of
                // unFollowCandidate. Every other branch returns Unit.
                val requestBody = it as NewsApi
                // A fresh map is built on each call, so no parameters carry over between unfollow
                // requests.
                val param = HashMap<String, Any>()
                // The candidate's id is the only request parameter, sent under the key people_id.
                param.put("people_id", (target as ElectionCandidateH2h).id)
                requestBody.unFollowCandidate(param)
            }
            4 -> {
                // Typed as non-null, so this branch expects an event on every call.
                val event = it as NetworkChangeEvent
                val targetFragment = target as NorLocalFragment
                // The pending flag is cleared before connectivity is checked, so only the first
                // network event after it is set is considered. For example, if that event reports
                // isAvailable false, the flag is still consumed and a later event reporting true
                // will not refresh.
                if (targetFragment.needRefreshOnNetwork) {
                    targetFragment.needRefreshOnNetwork = false
                    if (event.isAvailable) {
                        // The refresh is scheduled with a delay argument of 0 rather than run
                        // inline.
                        targetFragment.scheduleRefresh(0)
                    }
                }
                Unit
            }
            5 -> {
                // Null events skip all list handling, but the swipe reset and the resumed flag
                // below still run.
                val event = it as NewsLiveData?
                val fragment = target as PreferenceFragment
                fragment.category?.name
                if (event != null) {
                    event.loadKey
                    val adapter = fragment.adapter
                    // Nothing is shown or hidden while the adapter is still null.
                    if (adapter != null) {
                        // The result is chosen from three inputs: noNetWork, whether the adapter
                        // already shows rows, and whether event.news is empty.
                        if (event.noNetWork) {
                            // An empty adapter means a first load; a non-empty adapter means the
                            // event came from paging or a refresh over rows already shown.
                            if (adapter.currentList.isEmpty()) {
                                if (event.news.isEmpty()) {
                                    // The NoNetworkView is created and attached only once; later
                                    // offline events reuse the same view and only toggle its
                                    // visibility.
                                    if (fragment.emptyView == null) {
                                        val noNetworkView = NoNetworkView(fragment.requireContext())
                                        fragment.emptyView = noNetworkView
                                        noNetworkView.attachTo(fragment.binding?.loadMoreLayout)
                                        fragment.binding?.list?.visibility = View.GONE
                                    }
                                    // The retry listener is set on every offline event, whether
                                    // the view is new or reused.
                                    fragment.emptyView?.setOnRetryClickListener { fragment.refreshCategoryNews(true) }
                                    fragment.loadingView?.visibility = View.GONE
                                    fragment.emptyView?.visibility = View.VISIBLE
                                } else {
                                    fragment.showNewsList(event.news)
                                }
                                // The refresh-end notice is posted on both first-load paths,
                                // whether or not news arrived.
                                PreferenceFragment.postRefreshEnd()
                            } else {
                                // Offline with rows already shown, the existing list stays visible
                                // and both overlay views are hidden.
                                fragment.emptyView?.visibility = View.GONE
                                fragment.binding?.list?.visibility = View.VISIBLE
                                fragment.loadingView?.visibility = View.GONE
                                if (event.news.isEmpty()) {
                                    // The count is re-read through the fragment with a fallback of
                                    // 0, so a null list yields no notify.
                                    val itemCount = fragment.adapter?.currentList?.size ?: 0
                                    if (itemCount > 1) {
                                        // With 5 rows, row 4 is re-bound with payload ""; with a
                                        // single row nothing is re-bound, because itemCount > 1
                                        // fails.
                                        fragment.adapter?.notifyItemChanged(itemCount - 1, "")
                                    }
                                }
                            }
                        } else {
                            if (adapter.currentList.isEmpty()) {
                                if (event.news.isEmpty()) {
                                    fragment.emptyView?.visibility = View.GONE
                                    // Online with nothing to show, the loading overlay is reused
                                    // if it exists or created once as an EmptyStateView and
                                    // attached.
                                    if (fragment.loadingView != null) {
                                        fragment.loadingView?.visibility = View.VISIBLE
                                    } else {
                                        val emptyStateView = EmptyStateView(fragment.requireContext())
                                        fragment.loadingView = emptyStateView
                                        emptyStateView.attachTo(fragment.binding?.loadMoreLayout)
                                    }
                                    fragment.binding?.list?.visibility = View.GONE
                                } else {
                                    fragment.showNewsList(event.news)
                                }
                                PreferenceFragment.postRefreshEnd()
                            } else if (event.news.isEmpty()) {
                                val itemCount = fragment.adapter?.currentList?.size ?: 0
                                if (itemCount > 1) {
                                    fragment.adapter?.notifyItemChanged(itemCount - 1, "")
                                }
                            } else {
                                fragment.emptyView?.visibility = View.GONE
                                fragment.binding?.list?.visibility = View.VISIBLE
                                fragment.loadingView?.visibility = View.GONE
                                // feedItems starts empty, so the size passed to logExposure is 0;
                                // whatever logExposure leaves in feedItems is the exact list that
                                // submitList then shows.
                                val feedItems = ArrayList<NewsModel>()
                                fragment.logExposure(feedItems, event.news, feedItems.size)
                                fragment.adapter?.submitList(feedItems) {
                                }
                            }
                        }
                    }
                }
                // The swipe spinner is stopped on every call, including null events and a null
                // adapter.
                fragment.binding?.swipeRefresh?.let { swipeRefresh ->
                    if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
                }
                // resumed is reset at the end of every call, whichever branch ran.
                fragment.resumed = false
                Unit
            }
            6 -> {
                val news = it as News?
                if (news == null) {
                    ViewUtils.showToast(R.string.App_Content_loadingfailed)
                } else {
                    val fragment = target as CommentNoticeFragment
                    val activity = fragment.activity
                    // Navigation is skipped when the fragment has no host activity, so the
                    // requireActivity call below runs only after this check passed.
                    if (activity != null) {
                        // Items whose objType matches the video enum type open the video screen;
                        // every other type goes through the deep-link navigator.
                        if (news.objType == ObjTypeEnum.Video.type) {
                            VideoDetailActivity.VideoDetailLauncher.start(fragment.requireActivity(), "Notify", news.newsId)
                        } else {
                            val params = NewsNavigator.DeepLinkParams()
                            params.id = news.id
                            params.newsId = news.newsId
                            params.source = "NoticeList"
                            // The channel is historyToday for history items and foryou otherwise;
                            // the source is always NoticeList.
                            params.channel = if (news.isHistoryNews) "historyToday" else "foryou"
                            NewsNavigator.open(activity, params)
                        }
                    }
                }
                Unit
            }
            7 -> {
                (target as HomeVideoFragment).reload()
                Unit
            }
            8 -> {
                val activity = target as WeatherDetailActivity
                // The toggle is unchecked first so that applyToggleState reads the new, unchecked
                // state.
                activity.binding.toggle.isChecked = false
                activity.applyToggleState()
                Unit
            }
            9 -> {
                val event = it as NetworkChangeEvent
                val task = target as TaskActivity
                // Unlike indices 4 and 21, the flag here is cleared only when the network is
                // available, so offline events leave the reload pending for a later event.
                if (task.needRefreshOnNetwork) {
                    if (event.isAvailable) {
                        task.needRefreshOnNetwork = false
                        // loadData runs in lifecycleScope, so it is cancelled if the activity is
                        // destroyed first.
                        task.lifecycleScope.launch { task.loadData() }
                    }
                }
                Unit
            }
            10 -> {
                val task = target as SafetyMapActivity
                // The flag is only ever reset to false here; a false flag is left as it is.
                if (task.waitingNoticeTipDismiss) {
                    task.waitingNoticeTipDismiss = false
                }
                Unit
            }
            11 -> {
                // This is an unchecked cast, so the element type is not verified at runtime: the
                // favourites' rows (FavorNewsViewModel.newsFeed) as the feed adapter takes them.
                val info = it as List<NewsModel>?
                val fragment = target as FavorNewsFragment
                val binding = fragment.binding
                // Whether a pull-to-refresh was in progress is captured before the spinner is
                // cleared on the next line, because afterwards it can no longer be read.
                val isRefresh = binding?.refreshLayout?.isRefreshing ?: false
                binding?.refreshLayout?.isRefreshing = false
                if (!info.isNullOrEmpty()) {
                    fragment.showContent()
                    // The scroll to the top runs in the commit callback, after the diff is
                    // applied, so position 0 is the new first row.
                    fragment.adapter?.submitList(info) {
                        if (isRefresh) {
                            fragment.binding?.list?.scrollToPosition(0)
                        }
                    }
                } else if (!app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showNoNetwork()
                } else {
                    fragment.showEmpty()
                }
                Unit
            }
            12 -> {
                val event = it as NewsLiveData?
                val fragment = target as TopicFragment
                // Here the swipe spinner is stopped first, before the event is examined, and still
                // runs when the event is null.
                fragment.binding?.swipeRefresh?.let { swipeRefresh ->
                    if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
                }
                if (event != null) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        if (event.noNetWork) {
                            if (adapter.currentList.isEmpty()) {
                                if (event.news.isEmpty()) {
                                    // In this fragment loadingView holds the NoNetworkView and
                                    // emptyView holds the EmptyStateView, the reverse of index 5,
                                    // so visibility changes must follow these assignments.
                                    if (fragment.loadingView == null) {
                                        val noNetworkView = NoNetworkView(fragment.requireContext())
                                        fragment.loadingView = noNetworkView
                                        noNetworkView.attachTo(fragment.binding?.loadMoreLayout)
                                    }
                                    // Retry calls fragment.retry, and the listener is re-set on
                                    // every offline event.
                                    fragment.loadingView?.setOnRetryClickListener { fragment.retry() }
                                    fragment.binding?.list?.visibility = View.GONE
                                    fragment.emptyView?.visibility = View.GONE
                                    fragment.loadingView?.visibility = View.VISIBLE
                                } else {
                                    fragment.showTopicNews(event.news)
                                }
                            } else {
                                fragment.loadingView?.visibility = View.GONE
                                fragment.binding?.list?.visibility = View.VISIBLE
                                fragment.emptyView?.visibility = View.GONE
                                if (event.news.isEmpty()) {
                                    val itemCount = fragment.adapter?.currentList?.size ?: 0
                                    if (itemCount > 1) {
                                        // When the list was built by the online branch below, its
                                        // last row is fragment.bottomItem, so this re-binds that
                                        // footer; requiring itemCount > 1 means at least one row
                                        // besides it exists.
                                        fragment.adapter?.notifyItemChanged(itemCount - 1, "")
                                    }
                                }
                            }
                        } else {
                            if (adapter.currentList.isEmpty()) {
                                if (event.news.isEmpty()) {
                                    fragment.loadingView?.visibility = View.GONE
                                    if (fragment.emptyView != null) {
                                        fragment.emptyView?.visibility = View.VISIBLE
                                    } else {
                                        val emptyStateView = EmptyStateView(fragment.requireContext())
                                        fragment.emptyView = emptyStateView
                                        emptyStateView.attachTo(fragment.binding?.loadMoreLayout)
                                    }
                                    fragment.binding?.list?.visibility = View.GONE
                                } else {
                                    fragment.showTopicNews(event.news)
                                }
                            } else if (event.news.isEmpty()) {
                                val itemCount = fragment.adapter?.currentList?.size ?: 0
                                if (itemCount > 1) {
                                    fragment.adapter?.notifyItemChanged(itemCount - 1, "")
                                }
                            } else {
                                fragment.loadingView?.visibility = View.GONE
                                fragment.binding?.list?.visibility = View.VISIBLE
                                fragment.emptyView?.visibility = View.GONE
                                val feedItems = ArrayList<NewsModel>()
                                // Ads are merged into feedItems with the news at the topic feed
                                // placement; since feedItems starts empty, the size passed is 0.
                                AdManager.insertAdsForEnum(feedItems, event.news, feedItems.size, FeedType.TOPIC_FEED)
                                // bottomItem is appended after the news and ads, so it is always
                                // the last row of lists built here.
                                feedItems.add(fragment.bottomItem)
                                fragment.adapter?.submitList(feedItems) {
                                }
                            }
                        }
                    }
                    // A saved position is restored once and then reset. For example, currentPage 7
                    // scrolls to row 7 and sets it to 0, while 0 means nothing is pending. This
                    // runs for every non-null event, even when the adapter is null.
                    val binding = fragment.binding
                    if (binding != null) {
                        val page = fragment.currentPage
                        if (page > 0) {
                            binding.list.scrollToPosition(page)
                            fragment.currentPage = 0
                        }
                    }
                }
                // isPageVisible is cleared at the end of every call, null event included.
                fragment.isPageVisible = false
                Unit
            }
            13 -> {
                (target as ReadNewsActivity).let { readActivity ->
                    val mode = ReadMode.NORMAL_MODE
                    readActivity.updateMode(mode)
                    readActivity.newsFragment.updateMode(mode)
                    readActivity.videoFragment.updateMode(mode)
                }
                Unit
            }
            14 -> {
                EventTracker.logAnalyticsEvent("UserProfile_More_Click")
                val mList = ArrayList<ToolbarPopMenu>()
                val mAc = target as UserHomePageActivity
                // Falls back to "" when the profile is not loaded yet, so the menu labels still
                // format.
                val userName = mAc.userHomePage?.name ?: ""
                // The block entry always carries MENU_BLOCK_USER; only its label and icon switch
                // between block and unblock, depending on whether the viewed user is already
                // blocked.
                if (NewsFilter.isBlocked(mAc.currentUserId())) {//已经拉黑
                    mList.add(ToolbarPopMenu(mAc.getString(R.string.App_UnblockUser_User, userName), R.drawable.block_user_cancel, MenuAction.MENU_BLOCK_USER))
                } else {//没有拉黑
                    mList.add(ToolbarPopMenu(mAc.getString(R.string.App_BlockUser_User, userName), R.drawable.block_user, MenuAction.MENU_BLOCK_USER))
                }
                // The report entry is always added after the block entry, so the menu always has
                // two items.
                mList.add(ToolbarPopMenu(mAc.getString(R.string.App_ReportUser, userName), R.drawable.false_me, MenuAction.MENU_REPORT_USER))
                //举报拉黑浮层
                val tipPop = CommonToolbarPop(mAc, mList, UserHomePageActivity.UserBlockCallback(mAc))
                // The popup is shown only while the activity is neither finishing nor destroyed,
                // so it is never anchored to a window that is being torn down.
                if (!mAc.isFinishing && !mAc.isDestroyed) {
                    tipPop.show(mAc.getPageBinding().moreButton)
                }
                Unit
            }
            15 -> {
                val dialog = NoticePermissionTipDialogFragment().apply {
                    // The argument is attached before show, so the dialog already has it when it
                    // is created.
                    arguments = Bundle().apply {
                        putInt("arg_type", 2)
                    }
                }
                dialog.show((target as MainActivity).supportFragmentManager)
                Unit
            }
            16 -> {
                val activity = target as NewsDetailActivity
                // The loader is launched only when the activity already holds news; it runs on the
                // IO dispatcher with the shared exception handler.
                activity.news?.let { detail ->
                    activity.lifecycleScope.launch(
                        Dispatchers.IO + NewsCoroutineScopes.exceptionHandler,
                        block = NewsDetailActivity.NewsDetailLoader(detail, activity, null)
                    )
                }
                Unit
            }
            17 -> {
                val activity = target as NewsLinkActivity
                val officialWebsiteItems = ArrayList<OfficialWebsiteItem>()
                // Every entry whose code matches the activity's websiteCode is collected; only the
                // first match is used below.
                for (item in OfficialWebsiteItem.entries) {
                    if (item.code == activity.websiteCode) {
                        officialWebsiteItems.add(item)
                    }
                }
                // With no matching entry nothing is logged, but the back press below still
                // happens.
                officialWebsiteItems.getOrNull(0)?.let { item ->
                    EventTracker.logEventWithTwoParams("Sum_OfficialWebsite_MoreNews_Click", "From", item.trackName)
                }
                // The back press goes through the dispatcher, so any registered back callbacks run
                // before the default behaviour.
                activity.onBackPressedDispatcher.onBackPressed()
                Unit
            }
            18 -> {
                val mAc = target as ImageViewerActivity
                mAc.imageAdapter?.let { imageAdapter ->
                    val item = imageAdapter.images.get(mAc.currentIndex)
                    if (item is ImageModel.ImageBean) {
                        val imageUrl: String = item.imageUrl
                        // The progress view is shown and the download icon hidden before the
                        // request starts.
                        mAc.binding.loading.visibility = View.VISIBLE
                        mAc.binding.icLoad.visibility = View.GONE
                        EventTracker.logAnalyticsEvent("ImageViewer_Download_Click")
                        // The cast fixes the request type as Drawable, so that ImageDownloadTarget
                        // can receive the result; DiskCacheStrategy.ALL keeps both the source and
                        // the transformed image in Glide's disk cache.
                        val request = com.bumptech.glide.Glide.with(mAc).load(imageUrl)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL) as com.bumptech.glide.RequestBuilder<Drawable>
                        request.into(ImageDownloadTarget(mAc))
                    }
                }
                Unit
            }
            19 -> {
                val event = it as CommentLikeChangeEvent
                val fragment = target as CommentListFragment
                // Like changes for other news items are ignored; only events whose newsId matches
                // this fragment's list start an update.
                if (event.newsId != fragment.newsId) {
                    Unit
                } else {
                    // The updater runs in the fragment's lifecycleScope on its default dispatcher,
                    // so it is cancelled together with the fragment's lifecycle.
                    fragment.lifecycleScope.launch(
                        block = CommentListFragment.CommentLikeUpdater(event, fragment, null)
                    )
                    Unit
                }
            }
            20 -> {
                val dispatcher = Dispatchers.IO
                val scope = (target as SearchActivity).lifecycleScope
                // The search loader runs on the IO dispatcher with the shared exception handler,
                // tied to the activity's lifecycle.
                scope.launch(dispatcher + NewsCoroutineScopes.exceptionHandler, block = SearchActivity.SearchLoader(target as SearchActivity, null))
                Unit
            }
            21 -> {
                val event = it as NetworkChangeEvent
                val fragment = target as SearchContentFragment
                // Same order as index 4: the flag is cleared before the availability check, so an
                // offline event also consumes the pending refresh.
                if (fragment.needRefreshOnNetwork) {
                    fragment.needRefreshOnNetwork = false
                    if (event.isAvailable) {
                        fragment.refresh()
                    }
                }
                Unit
            }
            22 -> {
                val dialog = target as AddSafetyMapWidgetTipDialog
                // The widget is requested from the dialog's host activity with the CrimeMap source
                // before the dialog closes.
                DeskWidgetHelper.addWidget(dialog.requireActivity(), DeskWidgetHelper.DeskWidgetSource.CrimeMap)
                // dismissAllowingStateLoss does not throw if the host state was already saved,
                // unlike dismiss.
                dialog.dismissAllowingStateLoss()
                Unit
            }
            23 -> {
                val dialog = target as BannedTipDialog
                // The callback is cleared first, so any dialog code that reads callback while
                // dismissing finds null.
                dialog.callback = null
                dialog.dismissAllowingStateLoss()
                Unit
            }
            24 -> {
                (target as CommentListBottomDialog).dismissAllowingStateLoss()
                Unit
            }
            25 -> {
                (target as ContactDialogFragment).dismissAllowingStateLoss()
                Unit
            }
            26 -> {
                //点击不看广告
                val pop = target as HintRewardWithoutAdPop
                // The popup closes before the block-ads dialog is offered; showIfNeeded decides
                // whether that dialog actually appears, and TipPop is passed as its source tag.
                pop.dismiss()
                BlockAdsDialogFragment.Launcher.showIfNeeded(pop.activity.supportFragmentManager, "TipPop")
                Unit
            }
            27 -> {
                (target as LocationGuideIpDifferentDialog).dismissAllowingStateLoss()
                Unit
            }
            28 -> {
                (target as NoticePermissionTipDialogFragment).dismissAllowingStateLoss()
                Unit
            }
            else -> {
                // Reached for index 29 and for any other index not listed above, including
                // negative ones.
                EventTracker.logAnalyticsEvent("OnlyFullScreen_HowToOpen_Click")
                val preDialog = PermissionHowFsiDialog()
                val fragment = target as PermissionAcceptFsiDialog
                // The close callback is another dispatch through ActionCallback, bound to this
                // fragment.
                preDialog.closeCallback = ActionCallback(fragment, 13)
                preDialog.listener = PermissionAcceptFsiDialog.FsiHowToOpenCloseListener()
                // Shown on the parent fragment manager, so the new dialog is a sibling of this one
                // rather than its child.
                preDialog.show(fragment.parentFragmentManager)
                Unit
            }
        }
    }
}
