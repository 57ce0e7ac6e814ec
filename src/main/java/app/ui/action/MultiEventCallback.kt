/*
 * Dispatches one callback to one of nineteen actions, picked by kind, across dialogs, fragments,
 * popups and activities. Each branch casts target to the one type it expects, so a target that
 * does not fit its kind throws ClassCastException at the cast. Many actions log an EventTracker
 * event before acting. Some actions that show or start screens first check that the activity is
 * neither finishing nor destroyed. Any kind outside 0 to 17 runs target as a plain function.
 */
package app.ui.action

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import analytics.AppStoreUtils
import app.util2.EventTracker
import app.util2.ViewUtils
import app.ui.binding.FragmentMeBinding
import app.ui.binding.FavorNewsBinding
import app.popup.AdTipPop
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.ads2.AdManager
import com.gallatra.android.novanews.core.eventbus.ElectionSubscriptionEvent
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticeListMoreDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.PermissionNoticeRetentionDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionCandidateFragment
import com.gallatra.android.novanews.ui.election.ElectionScheduleCoroutine
import com.gallatra.android.novanews.ui.election.ElectionScheduleFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragmentCoroutine
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.push.HistoryTodayNewsPushActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import api.UserCenter
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * 处理各类点击与事件的回调。
 */
class MultiEventCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    /**
     * The suppression is for the unchecked casts to ListAdapter<Any?, *> and to a function type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val dialog = target as NoticeListMoreDialog
                // The dialog is dismissed first, then its item callback receives the notice the
                // dialog holds.
                dialog.dismissAllowingStateLoss()
                dialog.onItemClick.invoke(dialog.notice)
            }
            1 -> {
                EventTracker.logEventParam("AllNotification_Open_Click", "From", "Open")
                PermissionAcceptAllDialog.requestNotificationPermission(target as PermissionAcceptAllDialog)
            }
            2 -> {
                val dialog = target as PermissionNoticeRetentionDialog
                // The dismiss callback runs and is then cleared, so it cannot be run a second time
                // through this field.
                dialog.onDismiss?.invoke()
                dialog.onDismiss = null
                dialog.dismissAllowingStateLoss()
            }
            3 -> {
                val dialog = target as RateDialogFragment
                EventTracker.logEventParam("ScoreDialog_FiveStar_RateinGP_Click", "From", dialog.from)
                // Without an attached activity the store is not opened, but the rating is still
                // marked done and the dialog still closes.
                dialog.activity?.let { AppStoreUtils.openAppStore(it, it.packageName) }
                try {
                    // A failing MMKV write is caught and dropped, so closing the dialog still
                    // happens.
                    MMKV.defaultMMKV().encode("grade_done", true)
                } catch (e: Exception) {
                    e.toString()
                }
                // reportCancel is set to false before closeDialog runs, so the close sees it
                // cleared.
                dialog.reportCancel = false
                dialog.closeDialog()
            }
            4 -> {
                val dialog = target as ReportCommentDialog
                EventTracker.logEventParam("Comment_Report_HateSpeechBias_Click", "ObjType", dialog.getObjTypeString())
                dialog.report(3)
            }
            5 -> (target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_EMAIL)
            6 -> {
                (target as TimeTrendsTypeSelectDialog).itemSpacing.invoke(RealtimeNewsType.SCI)
                target.dismissAllowingStateLoss()
            }
            7 -> {
                val fragment = target as VideoSubscriptionGuideBDialogFragment
                // With no activity attached, nothing is logged, started or dismissed.
                fragment.activity?.let { activity ->
                    EventTracker.logEvent("SubscribePageB_Short_SwipeButton_Click")
                    ProductionActivity.start(activity, "SubscribePageB_Short")
                    fragment.dismissAllowingStateLoss()
                }
            }
            8 -> {
                // Unlike kind 9, this cast takes no null, so a null list throws here.
                val newsList = param as List<*>
                val fragment = target as TopNewsFragment
                fragment.lifecycleScope.launch(block = TopNewsFragmentCoroutine(fragment, newsList))
            }
            // Mirrors action 1 of DispatchingUiCallback for the candidate fragment, with
            // ListCommitCallback kind 0 as the commit callback.
            9 -> {
                val newsList = param as List<*>?
                val fragment = target as ElectionCandidateFragment
                val binding = fragment.binding as FavorNewsBinding?
                val isRefresh: Boolean = binding?.refreshLayout?.isRefreshing ?: false
                binding?.refreshLayout?.setRefreshing(false)

                // A null or empty list picks the empty view when online and the no-network view
                // when offline. A non-empty list is submitted to the adapter.
                if (newsList.isNullOrEmpty()) {
                    if (app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                        fragment.showEmpty()
                    } else {
                        fragment.showNoNetwork()
                    }
                } else {
                    fragment.showContent()
                    fragment.adapter?.enableImpressionTracking()
                    (fragment.adapter as ListAdapter<Any?, *>?)?.submitList(
                        newsList,
                        actions.ListCommitCallback(isRefresh, fragment, 0)
                    )
                }
            }
            10 -> {
                val event = param as ElectionSubscriptionEvent
                val fragment = target as ElectionScheduleFragment
                // The view lifecycle scope cancels the coroutine when the fragment's view is
                // destroyed, even if the fragment itself lives on.
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = ElectionScheduleCoroutine(fragment, event))
            }
            11 -> {
                val adTipPop = target as AdTipPop
                // The popup is left alone when its activity is finishing or destroyed.
                if (!adTipPop.activity.isFinishing && !adTipPop.activity.isDestroyed) {
                    adTipPop.dismiss()
                }
            }
            12 -> (target as LocationGuideActivity).onGuideButtonClick()
            13 -> {
                val fragment = target as MainWorldFragment
                fragment.activity?.let { activity ->
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        EventTracker.logEventParam("Home_Post_Click", "From", "Foryou")
                        // The post screen is started before the fragment is told about the click.
                        PostActivity.start(activity)
                        fragment.onPostEntryClick()
                    }
                }
            }
            14 -> {
                val fragment = target as MeFragment
                fragment.refreshUserContent()
                // Tab index 2 is selected at once when the tabs are ready. Otherwise
                // pendingSelectTab marks the pick for later.
                if (fragment.isTabReady) {
                    (fragment.binding as FragmentMeBinding?)?.tabLayout?.selectTab(2, false)
                } else {
                    fragment.pendingSelectTab = true
                }
            }
            15 -> (target as NewsFragment).refresh()
            16 -> {
                val fragment = target as PostFeedFragment
                fragment.activity?.let { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        EventTracker.logEventParam("NoAD_Icon_Click", "From", "Posts")
                        // VIP users go to the product page. Other users get the block-ads dialog
                        // only when the reward block has expired, and a toast in every other case.
                        if (UserCenter.isVip) {
                            ProductionActivity.start(activity, "Post_VIPIcon")
                        } else if (AdManager.isRewardBlockExpired()) {
                            BlockAdsDialogFragment.Launcher.showIfNeeded(activity.supportFragmentManager, "Post_NoADIcon")
                        } else {
                            ViewUtils.showToast(activity.getString(StringRes.App_NoADpop_Working))
                        }
                    }
                }
            }
            17 -> {
                // HistoryToday 推送页关闭点击
                (target as HistoryTodayNewsPushActivity).let {
                    // The close click is logged before the page closes.
                    it.logClick("Close")
                    it.close()
                }
            }
            else -> {
                // Any other kind, negative ones included, calls target as a no-argument function,
                // and param is ignored.
                val block = target as () -> Unit
                block.invoke()
            }
        }
    }
}

/** A tab picked by its place, as the me page's tab switch asks for it. */
private fun com.google.android.material.tabs.TabLayout.selectTab(index: Int, updateIndicator: Boolean) =
    selectTab(getTabAt(index), updateIndicator)
