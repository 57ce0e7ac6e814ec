package app.callback

import android.os.Bundle

import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.election.ElectionHomeFragment
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.facebook.internal.p_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.E
import com.maticoo.sdk.video.exo.F
import com.maticoo.sdk.video.exo.o_2
import com.maticoo.sdk.video.exo.v_2
import com.maticoo.sdk.video.guava.Z0
import com.optimobi.ads.admanager.log.AdLog
import com.vungle.ads.internal.platform.AndroidPlatform

import ads.admob.AppOpenLoadCallback
import ads.admob.InterstitialAdWrapper

import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import app.util2.EventTracker

import com.gallatra.android.novanews.R.string as StringRes
import app.task.doRedeemCoroutine
import kotlinx.coroutines.launch

/**
 * The type of target depends on the method and on kind. A target of the wrong type throws
 * ClassCastException at the cast.
 */
class NewsFragmentCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnSuccessListener<Any?>,
    FragmentResultListener,
    p_2.a_2,
    SwipeRefreshLayout.OnRefreshListener,
    OnPaidEventListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
    F,
    Z0<Any?> {
    override fun a(event: E) { (target as A).b(event) }
    override fun onRefresh() {
        when (kind) {
            // Kind 4 is a news list, and any other kind is a search page. Paging is reset before
            // the refresh runs.
            4 -> { val f = target as NewsListFragment; f.viewModelDelegate.value.resetPaging(); f.refresh() }
            else -> { val f = target as SearchContentFragment; f.viewModelDelegate.value.resetPaging(); f.refresh() }
        }
    }
    override fun d(enabled: Boolean) {
        val message = target as String
        if (enabled) {
            try {
                val obj = de.a_2(message)
                // The message is logged only when both b and c are present. Parse failures are
                // dropped silently.
                if (obj.b != null && obj.c != null) zd.e_2.g(obj.a, obj.toString())
            } catch (e: Exception) { }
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
    override fun get(): Any? = v_2.a((target as o_2))
    override fun onPaidEvent(value: AdValue) {
        val adapter = (target as AppOpenLoadCallback).adapter
        AdLog.d(adapter.tag, "The ad was onPaidEvent.")
        adapter.appOpenAd.responseInfo
        val dataMap = InterstitialAdWrapper.buildRevenueInfo(5, value)
        adapter.notifyAdPaid(dataMap); adapter.trackAdRevenue(dataMap)
    }
    override fun onSuccess(result: Any?) {
        // Kind 0 is a credential result and kind 1 an app-set ID. Any other kind goes to the
        // widget helper.
        when (kind) {
            0 -> (target as CredentialResultHandler).invoke(result)
            1 -> AndroidPlatform.b(target as AndroidPlatform, result as AppSetIdInfo)
            else -> (target as DeskWidgetHelper).invoke(result)
        }
    }
}
