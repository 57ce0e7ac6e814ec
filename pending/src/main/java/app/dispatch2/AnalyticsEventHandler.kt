/*
 * One class serves several callback interfaces, and each method casts target and payload to the
 * types its role needs, so an instance built for one role fails with ClassCastException if called
 * through another. Player events are relayed to static helpers, tab views are built from a label
 * array, and bid completion either loads the pending list or completes the controller.
 */
package app.dispatch2

import app.bridge.SystemServiceHelper
import android.content.Context
import android.widget.TextView
import ck.StringLogHelper
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.d_2
import com.maticoo.sdk.video.exo.util.q_2
import im.BidManager
import nm.AdLoadController
import app.resources.LayoutIds
import app.resources.ResourceIds

/**
 * Shared callback object: forwards player analytics events, builds notice tabs
 * and continues ad loading once bidding has finished.
 */
class AnalyticsEventHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : q_2<Any?>, ListenerSet.Event<Any?>, BidManager.Listener, d_2.b_2 {

    /**
     * Ignores kind: payload must be the Exception to forward along with target and the listener.
     */
    override fun a(value: Any?) {
        val error = payload as Exception
        val listener = value as com.maticoo.sdk.video.exo.analytics.c_2
        com.maticoo.sdk.video.exo.analytics.e_2.b(
            target as com.maticoo.sdk.video.exo.analytics.a_2,
            error,
            listener,
        )
    }

    override fun e(tab: TabLayout.g_2, position: Int) {
        val f = target as NoticeFragment
        if (f.context == null) return

        val view = f.layoutInflater.inflate(LayoutIds.fragment_notice_custom_tab, null)
        val tv = view.findViewById<TextView>(ResourceIds.tab)
        // position indexes the payload label array directly, so the array must hold at least one
        // label per tab.
        tv.text = (payload as Array<String>)[position]
        tab.d = view
        val view2 = tab.f
        view2?.d()
    }

    override fun invoke(value: Any?) {
        when (kind) {
            // kind 1 forwards a VideoSize, and every other kind forwards MediaLoadData.
            1 -> {
                val size = payload as VideoSize
                val listener = value as AnalyticsListener
                AnalyticsCollector.e(target as AnalyticsListener.EventTime, size, listener)
            }
            else -> {
                val loadData = payload as MediaLoadData
                val listener = value as AnalyticsListener
                AnalyticsCollector.A(target as AnalyticsListener.EventTime, loadData, listener)
            }
        }
    }

    override fun onBidFinished(bids: List<*>?) {
        val builder = StringBuilder("[")
        val loader = target as AdLoadController
        val name = loader.name
        StringLogHelper.appendAndLog(builder, name, "] bid分支，bid完成", "algorithm")
        val loadList = loader.loadList
        // An empty load list leaves nothing to load after bidding, so the controller completes
        // with both flags false. Otherwise loading continues with payload as the Context and the
        // third flag true.
        if (loadList.isEmpty()) {
            SystemServiceHelper.logDebug("[", name, "] bid分支，bid完成，加载列表为空", "algorithm")
            loader.complete(false, false)
        } else {
            loader.load(payload as Context, loadList, true, false, false)
        }
    }
}
