package app.callback

import android.os.Bundle

import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.election.ElectionHomeFragment
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout


import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import app.util2.EventTracker

import com.gallatra.android.novanews.R.string as StringRes
import app.task.doRedeemCoroutine
import kotlinx.coroutines.launch

/**
 * The type of target depends on the method and on kind. A target of the wrong type throws
 * ClassCastException at the cast. (The merged callbacks of the ad SDKs, Facebook's logging and
 * AdMob's paid event are left out.)
 */
class NewsFragmentCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnSuccessListener<Any?>,
    FragmentResultListener,
    SwipeRefreshLayout.OnRefreshListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    override fun onRefresh() {
        when (kind) {
            // Kind 4 is a news list, and any other kind is a search page. Paging is reset before
            // the refresh runs.
            4 -> { val f = target as NewsListFragment; f.viewModelDelegate.value.resetPaging(); f.refresh() }
            else -> { val f = target as SearchContentFragment; f.viewModelDelegate.value.resetPaging(); f.refresh() }
        }
    }
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val f = target as ElectionHomeFragment
        // Position 0 gets the candidate label, position 1 the schedule label, and every later
        // position the forum label.
        tab.setText(when (position) { 0 -> f.getString(StringRes.App_Candidate); 1 -> f.getString(StringRes.App_Schedule); else -> f.getString(StringRes.App_Forum) })
    }
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // A missing or unknown action does nothing.
        when (bundle.getString("action")) {
            "confirm" -> {
                EventTracker.logAnalyticsEvent("TaskCenter_ConfirmRedeemPop_Yes_Click")
                val activity = target as TaskActivity
                // The confirm click is logged even when no goods are selected; in that case no
                // coroutine is launched.
                activity.selectedGoods?.let { rsp -> activity.lifecycleScope.launch { doRedeemCoroutine(activity, rsp) } }
            }
            "cancel" -> { EventTracker.logAnalyticsEvent("TaskCenter_ConfirmRedeemPop_No_Click") }
        }
    }
    override fun onSuccess(result: Any?) {
        // (Kinds 0 and 1, a credential result and an ad SDK's app-set ID, are library internals
        // and left out.)
        when (kind) {
            else -> (target as (Any?) -> Any?).invoke(result)
        }
    }
}
