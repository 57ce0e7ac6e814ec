package app.ads

import android.graphics.Typeface
import android.util.Log
import androidx.lifecycle.u_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ForYouNewsFragmentBinding
import app.ui.binding.VideoGuideABinding
import channels.ProducerChannel
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.anythink.core.api.ATAdInfo
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideADialogFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.maticoo.sdk.video.exo.audio.w_2
import com.optimobi.ads.admanager.log.AdLog
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import app.coroutine.CoroutineLauncher
import crashguard.CrashGuard
import dispatch.DispatchTask
import fonts.FontLoader
import java.util.Timer
import kotlin.jvm.internal.h0_2
import mediation.InterstitialAdapter
import renderer.RendererListener
import tracking.IndexingScheduler
import app.util2.ViewUtils

/**
 * Deferred action picked by [type]; [first] and [second] are its arguments.
 */
class UiTaskRunnable : Runnable {
    /**
     * Values 0–9 each select one call below; any other value launches the guide dialog coroutine.
     * Arguments of the wrong type throw ClassCastException.
     */
    @JvmField
    val type: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }
    override fun run() {
        when (type) {
            0 -> {
                val wrapper = first as BannerHolderWrapper
                val holder = wrapper.holder
                val banner = holder!!.banner
                // Mirrors the splash branch but passes "d". reportEcpm is called exactly once,
                // with 0.0 when the banner or adInfo is missing.
                if (banner != null) {
                    val adInfo = second as ATAdInfo?
                    if (adInfo != null) {
                        holder.ecpm = EcpmCalculator.computeEcpm(
                            banner,
                            adInfo,
                            "d",
                        )
                        AdLog.d("third", "[Topon] [Banner] 计算ecpm1：" + holder.ecpm)
                        holder.reportEcpm(holder.ecpm)
                        return
                    }
                }
                holder.reportEcpm(0.0)
            }

            1 -> {
                val searchActivity = first as CitySearchActivity
                // A delayed run does nothing once the activity is finishing or destroyed.
                if (!searchActivity.isFinishing() && !searchActivity.isDestroyed()) {
                    searchActivity.search(second as String?)
                }
            }

            2 -> {
                val listener = first as w_2
                listener.d(second as Exception)
            }

            3 -> {
                val runnable = first as ApsAsyncUtil.ApsReturnRunnable?
                ApsAsyncUtil.c(runnable, second as ApsAsyncUtil.ApsExecutionListener?)
            }

            4 -> {
                `RemoteConfigKt$configUpdates$1$registration$1`.a(first as ProducerChannel, second as ConfigUpdate?)
            }

            5 -> {
                // A null fragment throws here.
                val baseBindingFragment = first as ForyouFragment?
                val forYouNewsFragmentBinding = baseBindingFragment!!.binding as ForYouNewsFragmentBinding?
                val layoutManager = forYouNewsFragmentBinding?.recyclerView?.layoutManager
                val manager = layoutManager as? LinearLayoutManager
                val position = second as h0_2
                // Both this call and scrollToPosition get the same index. Each is skipped when the
                // binding or recycler view is absent, and this one also when the manager isn't a
                // LinearLayoutManager.
                manager?.j1(position.n, 0)
                val currentBinding = baseBindingFragment.binding as ForYouNewsFragmentBinding?
                val recyclerView = currentBinding?.recyclerView
                if (recyclerView != null) {
                    ViewUtils.scrollToPosition(recyclerView, position.n)
                }
            }

            6 -> {
                (first as FontLoader.TypefaceCallback).deliverTypeface(second as Typeface?)
            }

            7 -> {
                val scheduler = first as IndexingScheduler?
                val indexingTask = second as IndexingScheduler.IndexingTask?
                if (!CrashGuard.isCrashing(IndexingScheduler::class.java)) {
                    try {
                        try {
                            // Any previous timer is cancelled first, so only one runs, and
                            // lastIndexedState restarts from null.
                            scheduler!!.indexingTimer?.cancel()
                            scheduler.lastIndexedState = null
                            val timer = Timer()
                            // The first run is immediate, then one every 1000 ms. Reusing an
                            // already scheduled or cancelled TimerTask throws
                            // IllegalStateException, which is logged below.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            scheduler.indexingTimer = timer
                        } catch (e: Exception) {
                            Log.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(IndexingScheduler::class.java, th)
                    }
                }
            }

            8 -> {
                val interActivityAdapter = first as InterstitialAdapter
                // A null listener makes this a no-op.
                val callback = interActivityAdapter.adLoadListener
                callback?.onAdLoadFirst(second as OptAdInfo?)
            }

            9 -> {
                val rendererListener = first as RendererListener
                val dispatch = second as DispatchTask
                // Takes the task's lock once before it is handed on.
                synchronized(dispatch) {}
                val componentListener = rendererListener.componentListener
                // Submits onto the same dispatcher that AdTaskRunnable cancels from.
                componentListener.outer.dispatcher.submit(dispatch)
            }

            else -> {
                // Reached for every type outside 0–9.
                val dialogFragment = first as VideoSubscriptionGuideADialogFragment?
                CoroutineLauncher.launch(
                    u_2.a(dialogFragment),
                    null,
                    null,
                    VideoSubscriptionGuideADialogFragment.GuideLaunchTask(second as VideoGuideABinding?, null),
                    3,
                )
            }
        }
    }
}
