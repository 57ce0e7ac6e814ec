/*
 * Routes a single callback type to many unrelated screen actions, so one Function1 class can serve
 * as a listener, observer or continuation across the app. Each instance is fixed to a `target`
 * object and an `action` number when it is built, and `invoke` uses that number to pick a branch.
 * Each branch casts `target` (and `input`, where it is used) to the types it expects, then either
 * does the work directly or launches a coroutine in a lifecycle-bound scope. Branches share no
 * state with each other; any state they touch lives on the target. Only the span-size branch
 * returns a value; every other branch returns Unit.
 */
package app.callbacks

import android.app.NotificationManager
import android.graphics.Bitmap

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager

import com.android.billingclient.api.QueryPurchasesParams
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.FollowTagEvent
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.ext.PushNotifyHandler
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.dialog.AdRewardBlockAdsRetainFragment
import com.gallatra.android.novanews.ui.dialog.AiSummaryReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.CleanCacheDialogFragment
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import com.gallatra.android.novanews.ui.election.ElectionCandidateActivity
import com.gallatra.android.novanews.ui.home.ko.CardNewsContentFragment
import com.gallatra.android.novanews.ui.home.news.ChargeNewsFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentNorFragment
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.gallatra.android.novanews.ui.video.VideoSingleDetailFragment
import com.gallatra.android.novanews.ui.vip.ProductFragment

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import app.util2.ViewUtils

import app.actions.ActionLambda
import app.ads2.AdManager
import app.pay.billing.BillingClientWrapper
import app.pay.billing.RestoreSubscriptionCoroutine
import androidx.sqlite.SQLiteStatement as DbStatement
import databinding.CommentNoticeBinding
import app.ui.binding.HomeVideoBinding
import app.ui.binding.MediaHomeBinding
import app.colors.DeepLinkLifecycleCoroutine
import app.election.holder.ElectionCandidateH2hHolder
import app.home.CleanCacheTask
import app.mycontent.detail.MyContentCommentViewModel
import app.news.detail.NewsNavigator
import app.news.detail.NewsDetailViewModel
import app.popup.CommonToolbarPop
import app.popup.MenuAction
import app.popup.ToolbarPopMenu
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ads.session.AdSessionUtils

/** An error callback that action 21 hands the failure to. */
typealias ActivityInfoContinuation = (Throwable) -> Any?

/**
 * Shared callback that runs one of several UI actions on [target], chosen by [action].
 * (Action 10, Room's binding of a raw query to a prepared statement, is library internals and left out.)
 */
class ActionCallback(val target: Any, val action: Int) : Function1<Any?, Any> {

    // Picks the branch from `action`, never from the runtime type of `input`, so a mismatched
    // target or input throws ClassCastException at the first cast. The return type is Any only
    // because action 5 returns an Int span size.
    override fun invoke(input: Any?): Any {
        when (action) {
            19 -> {
                val bitmap = input as Bitmap
                val handler = target as PushNotifyHandler
                handler(bitmap)
                return Unit
            }
            20 -> {
                val event = input as DelUserContentEvent
                val fragment = target as NewsListFragment
                // Uses the view lifecycle scope, so the deletion coroutine is cancelled when the
                // fragment's view is destroyed, even if the fragment itself is kept on the back
                // stack.
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = NewsListFragment.DelUserContentCoroutine(fragment, event, null)
                )
                return Unit
            }
            21 -> {
                val error = input as Throwable
                val callback = target as ActivityInfoContinuation
                callback(error)
                return Unit
            }
            22 -> {
                val event = input as AddReplyEvent
                val fragment = target as CommentListFragment
                // Only replies to the news shown by this list are added
                if (event.replyInfo.newId != fragment.newsId)
                    return Unit
                // Unlike actions 20 and 26, this launches in the fragment's own lifecycle scope,
                // so it runs for as long as the fragment lives, whether or not its view does.
                fragment.lifecycleScope.launch(
                    block = CommentListFragment.AddReplyCoroutine(fragment, event, null)
                )
                return Unit
            }
            23 -> {
                val activity = target as HotNewsActivity
                activity.lifecycleScope.launch(
                    block = HotNewsActivity.RefreshPowerCoroutine(activity, null)
                )
                return Unit
            }
            24 -> {
                val activity = target as MediaHomeActivity
                // The local shadows the `EventTracker` class name, so from here on the name refers
                // to the shared instance.
                val EventTracker = EventTracker.instance
                EventTracker.logAnalyticsEvent("UserProfile_More_Click")
                val items = ArrayList<ToolbarPopMenu>()
                val media = activity.viewModel.value
                val mediaInfo = media.mediaInfo.value
                // A missing media info or name gives an empty string, so the labels are still
                // formatted, just without a name.
                val mediaName = mediaInfo?.mediaName ?: ""
                // The first menu entry depends on the current block state. A blocked media id gets
                // an unblock label and icon, anything else gets a block label. Both labels carry
                // the same MENU_BLOCK_USER action, so only the text and icon differ.
                if (NewsFilter.isBlockedUser(activity.getMediaId().toLong())) {
                    val label = activity.getString(StringRes.App_UnblockUser_User, mediaName)
                    items.add(
                        ToolbarPopMenu(
                            label,
                            DrawableRes.block_user_cancel,
                            MenuAction.MENU_BLOCK_USER
                        )
                    )
                } else {
                    val label = activity.getString(StringRes.App_BlockUser_User, mediaName)
                    items.add(
                        ToolbarPopMenu(
                            label,
                            DrawableRes.block_user,
                            MenuAction.MENU_BLOCK_USER
                        )
                    )
                }
                // The report entry is always added second, so the popup has exactly two items.
                val reportLabel = activity.getString(StringRes.App_ReportUser, mediaName)
                items.add(
                    ToolbarPopMenu(
                        reportLabel,
                        DrawableRes.false_news,
                        MenuAction.MENU_REPORT_USER
                    )
                )
                val callback = MediaHomeActivity.MenuCallback(activity)
                val popup = CommonToolbarPop(activity, items, callback)
                // The popup is built and the click is logged first, but it is only shown while the
                // activity is alive. This avoids anchoring a window to a finishing or destroyed
                // activity.
                if (activity.isFinishing || activity.isDestroyed)
                    return Unit
                val anchor = activity.binding.btnMore
                popup.show(anchor)
                return Unit
            }
            25 -> {
                val event = input as FollowTagEvent
                val activity = target as SearchActivity
                activity.lifecycleScope.launch(
                    block = SearchActivity.FollowTagCoroutine(activity, event, null)
                )
                return Unit
            }
            26 -> {
                val event = input as BlockMediaEvent
                val fragment = target as SearchNewsFragment
                // As in action 20, the view lifecycle scope cancels the block coroutine once the
                // fragment's view is gone.
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = SearchNewsFragment.BlockMediaCoroutine(fragment, event, null)
                )
                return Unit
            }
            27 -> {
                val fragment = target as AdRewardBlockAdsRetainFragment
                // A fragment that is no longer attached returns here, before the click is logged,
                // so nothing is recorded.
                val activity = fragment.activity ?: return Unit
                val EventTracker = EventTracker.instance
                EventTracker.logAnalyticsEvent("NoAD_Continue_Click")
                // A mutable boolean holder that starts at false. It is shared with the ad
                // callback, which can read and update it across the reward ad's separate
                // callbacks.
                val shown = Ref.BooleanRef()
                val callback2 = AdRewardBlockAdsRetainFragment.ContinueCallback(
                    activity,
                    shown,
                    fragment
                )
                AdManager.showRewardAd(activity, "Reward", callback2)
                return Unit
            }
            28 -> {
                val objKey2 = target as AiSummaryReportDialogFragment
                val EventTracker2 = EventTracker.instance
                EventTracker2.logAnalyticsEvent("AI_Summary_Report_NoMatch")
                objKey2.submitReport(2)
                return Unit
            }
            0 -> {
                val activity = target as AboutActivity
                activity.lifecycleScope.launch(
                    block = AboutActivity.RefreshUserCoroutine(activity, null)
                )
                return Unit
            }
            1 -> {
                val activity = target as AppSettingActivity
                val EventTracker = EventTracker.instance
                EventTracker.logAnalyticsEvent("Me_CleanData_Click")
                // The dialog is created lazily and then stored on the activity, so later clicks
                // reuse the same instance instead of building a new one.
                if (activity.cleanCacheDialog == null) {
                    activity.cleanCacheDialog = CleanCacheDialogFragment()
                }
                val cleanCache = activity.cleanCacheDialog
                if (cleanCache != null) {
                    val fragmentManager = activity.getSupportFragmentManager()
                    cleanCache.showDialog(fragmentManager)
                }
                // Clearing the cache runs in the background
                val viewModel = activity.viewModel
                // Cache clearing is launched whether or not the dialog was shown. It runs on the
                // IO dispatcher in the view model's scope, so it stops when the view model is
                // cleared, and NewsCoroutineScopes.exceptionHandler receives any uncaught failure.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler,
                    block = { CleanCacheTask(viewModel)() }
                )
                return Unit
            }
            2 -> {
                val detailVm = target as NewsDetailViewModel
                // `postValue` hands the value to the main thread, so this branch may be invoked
                // from a background thread. Action 14 relies on the same behaviour.
                detailVm.isLoading.postValue(false)
                return Unit
            }
            3 -> {
                val holder = target as ElectionCandidateH2hHolder
                // Only the first candidate with `isRePublic` set is used. With none, or when the
                // view's context is not a FragmentActivity, the click does nothing and nothing is
                // logged.
                val repub = holder.candidateList.find { it.isRePublic }
                if (repub == null)
                    return Unit
                val context = holder.binding.root.context
                if (context !is FragmentActivity)
                    return Unit
                val EventTracker = EventTracker.instance
                val who2 = repub.name
                EventTracker.logEventWithParams(
                    "Election_Candidates_Who_Click",
                    "from",
                    "CandidatesH2h",
                    "who",
                    who2
                )
                ElectionCandidateActivity.start(context, repub.id)
                return Unit
            }
            4 -> {
                val activity = target as CardNewsContentFragment
                // Goes through the activity's back dispatcher instead of finishing the activity,
                // so any registered back callbacks still run first.
                activity.requireActivity().getOnBackPressedDispatcher().onBackPressed()
                return Unit
            }
            5 -> {
                val pos = input as Int
                // Here `input` is the adapter position. The grid's own span-size lookup decides
                // the width; for example, a lookup that gives headers 2 spans returns 2 for a
                // header position.
                return (target as GridLayoutManager).spanSizeLookup.getSpanSize(pos)
            }
            6 -> {
                target as ChargeNewsFragment
                return Unit
            }
            7 -> {
                val fragment = target as TodayFragment
                val viewModel = fragment.viewModel
                // Both filters are cleared before the refresh, so the new request loads without
                // category or city filtering.
                viewModel.categoryName = ""
                viewModel.cityName = ""
                fragment.requestRefresh()
                return Unit
            }
            8 -> {
                val holder = input as List<Any?>?
                val fragment = target as CommentNoticeFragment
                val binding = fragment.binding as CommentNoticeBinding?
                binding?.refreshLayout?.setRefreshing(false)
                val task = fragment.loadMoreHelper
                task?.isLoading = false
                // `input` must be non-null here, since `!!` throws NullPointerException on null.
                // The copy is mutable so header items can be inserted without changing the
                // caller's list.
                val list = holder!!.toMutableList()
                val viewModel2 = fragment.viewModel
                val userId = viewModel2.pageNumber
                val type = viewModel2.selectedId
                // Tips are put on top of the notice list
                if (AdSessionUtils.getBanState(userId, type) != 0)
                    list.add(0, NoticeModel.BannedTipItem(userId, type))
                val context = fragment.context
                if (context != null) {
                    val nm = context.getSystemService("notification") as NotificationManager
                    if (!nm.areNotificationsEnabled())
                        // This insert runs after the banned tip, so it ends up above it. For
                        // example, [a, b] becomes [BannedTip, a, b] and then [RecommendNotice,
                        // BannedTip, a, b]. The notice is only added when a context exists and
                        // notifications are disabled.
                        list.add(0, NoticeModel.RecommendNewsNotice(""))
                }
                val adapter = fragment.adapter
                // Data is set before the loaded and finished hooks run, so those hooks see the
                // final list. The refresh spinner and load-more flag were already reset above,
                // before any of this work.
                adapter?.setData(list)
                fragment.onDataLoaded()
                fragment.onLoadFinished()
                return Unit
            }
            9 -> {
                val fragment = target as PushNewsFragment
                fragment.refreshList()
                return Unit
            }
            11 -> {
                val event = input as NetworkChangeEvent
                val fragment = target as TopicFragment
                // The pending flag is kept while the network is unavailable, so a later
                // available event still loads.
                if (fragment.pendingNetworkReload) {
                    // When no reload is pending, every network event is ignored.
                    if (event.isAvailable) {
                        fragment.pendingNetworkReload = false
                        fragment.requestLoadMore()
                    }
                }
                return Unit
            }
            12 -> {
                val deepLink = input as LoadDeepLink
                val activity = target as MainActivity
                // The deep link is handled in the activity's lifecycle scope, so it is cancelled
                // if the activity is destroyed before it finishes.
                activity.lifecycleScope.launch(
                    block = DeepLinkLifecycleCoroutine(activity, deepLink, null)
                )
                return Unit
            }
            13 -> {
                val pair = input as Pair<*, *>?
                val news = if (pair != null) pair.second as News? else null
                if (news == null) {
                    ViewUtils.showToast(StringRes.App_Content_loadingfailed)
                    return Unit
                }
                val fragment = target as MyContentCommentNorFragment
                // Only a user id value of exactly 0 counts as the viewer's own content. For
                // example, 0 gives "MyContent", while 42 or a null value gives "UserProfile".
                val isMine = fragment.userId.value == 0L
                val from = if (isMine) "MyContent" else "UserProfile"
                val activity = fragment.requireActivity()
                NewsNavigator.openNewsDetail(activity, news, from)
                return Unit
            }
            14 -> {
                val userVm = target as MyContentCommentViewModel
                userVm.isLoading.postValue(false)
                // Clears the result after stopping the loading state, so observers receive a null
                // result along with loading set to false.
                userVm.newsResult.postValue(null)
                return Unit
            }
            15 -> {
                val event = input as DelUserContentEvent
                val userFragment = target as UserReactionAndPostFragment
                userFragment.lifecycleScope.launch(
                    block = UserReactionAndPostFragment.DelUserContentCoroutine(userFragment, event, null)
                )
                return Unit
            }
            16 -> {
                val holder = input as List<Any?>?
                val fragment = target as VideoSingleDetailFragment
                // A null list leaves the current videos in place, but the refresh spinner is still
                // stopped below.
                holder?.let { fragment.setVideoList(it) }
                val binding = fragment.binding as HomeVideoBinding?
                binding?.refreshLayout?.setRefreshing(false)
                return Unit
            }
            17 -> {
                val event = input as BlockUserEvent
                val detailActivity = target as NewsDetailActivity
                val news = detailActivity.news
                // A null news item or type matches neither branch, so the page stays open.
                val itemType = news?.objType
                val discussType = ObjTypeEnum.Discuss.type
                val post = ObjTypeEnum.Post.type
                // Leave the page when its author has just been blocked
                if (itemType != null && itemType == discussType) {
                    val election = detailActivity.news?.realElectionContent
                    val electionList = election
                    // For a discuss item, the blocked id is compared with the election content's
                    // user id. For example, blocking user 7 closes the page only when that
                    // content's userId is 7.
                    if (electionList != null && event.userId == electionList.userId)
                        detailActivity.finish()
                } else if (itemType != null && itemType == post) {
                    val content = detailActivity.news?.realPostContent
                    val contentList = content
                    // For a post item, the same check uses the post content's user id instead.
                    if (contentList != null && event.userId == contentList.userId)
                        detailActivity.finish()
                }
                return Unit
            }
            18 -> {
                val product = target as ProductFragment
                val EventTracker = EventTracker.instance
                EventTracker.logEventWithTwoParams(
                    "SubscribePage_ResumePurchase_Click",
                    "From",
                    BillingClientWrapper.fromPage
                )
                // When the billing client is not ready, a failure toast is shown and no loading
                // dialog or query starts.
                if (BillingClientWrapper.billingClient.isReady()) {
                    // A throw while showing the loading dialog is caught, so the restore query
                    // below still runs.
                    try {
                        val loading = product.loadingDialog
                        val fragmentManager = product.getChildFragmentManager()
                        loading.showDialog(fragmentManager)
                    } catch (e: Throwable) {
                        e.message
                    }
                    // An unattached fragment stops here, after the loading dialog may already have
                    // been shown.
                    val activity = product.getActivity() ?: return Unit
                    val callback2 = ProductFragment.RestoreCallback(product)
                    val paramsBuilder = QueryPurchasesParams.newBuilder()
                    // Restricts the purchase query to the "subs" product type.
                    paramsBuilder.setProductType("subs")
                    val queryParams = paramsBuilder.build()
                    // The restore runs on the IO dispatcher in the activity's scope, not the
                    // fragment's, so leaving the product page does not cancel it while the
                    // activity lives. The exception handler receives any uncaught error.
                    activity.lifecycleScope.launch(
                        Dispatchers.IO + NewsCoroutineScopes.exceptionHandler,
                        block = { RestoreSubscriptionCoroutine(queryParams, callback2)() }
                    )
                } else {
                    ViewUtils.showToast(StringRes.App_Subscribe_Recover_Fail)
                    return Unit
                }
                return Unit
            }
            else -> {
                // Every action number without its own branch lands here, so for those actions
                // `target` must be a DelUserContentDialog. `dismissAllowingStateLoss` dismisses
                // even after the host has saved its state, without throwing.
                val delDialog = target as DelUserContentDialog
                delDialog.dismissAllowingStateLoss()
                return Unit
            }
        }
    }
}
