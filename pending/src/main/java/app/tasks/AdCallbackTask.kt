/*
 * Runs one deferred callback chosen by taskId, so a single Runnable type can carry many unrelated
 * jobs to a thread or executor. The constructor stores the id and two untyped arguments, and run
 * casts them to whatever that branch expects, so the caller must pair each id with arguments of
 * the matching types. Ids 0 to 8 each have a branch, and every other id takes the last branch,
 * which starts a rewarded-ad load.
 */
package app.tasks

import ads.admob.AdmobRewardLoader
import android.util.Pair
import com.amazon.device.ads.DTBMetricsProcessor
import com.facebook.GraphRequest
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.messaging.FirebaseMessaging
import com.maticoo.sdk.utils.ThreadSwitcher
import com.optimobi.ads.admanager.log.AdLog
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadExListener
import com.tradplus.ads.base.bean.TPAdInfo
import com.vungle.ads.internal.session.UnclosedAdDetector
import core.AppContext
import graph.GraphResult
import graph.RequestBatch
import loading.AdLoadSession

class AdCallbackTask(
    @JvmField val taskId: Int,
    @JvmField val param0: Any?,
    @JvmField val param1: Any?
) : Runnable {

    /**
     * Each branch casts param0 and param1 without a check, so a wrong type or a null for a
     * non-null cast throws ClassCastException or NullPointerException here, on the thread running
     * the task.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val callback = param0 as AdCallbacks
                val adInfo = param1 as TPAdInfo
                // The network id from the ad info is converted through AdNetworkMapper before it
                // reaches the listener, so the listener never sees the raw id.
                val adI = AdNetworkMapper.resolve(adInfo.adNetworkId)
                callback.listener.onAdNetwork(adI)
            }
            1 -> {
                DTBMetricsProcessor.a(param0 as DTBMetricsProcessor, param1 as List<*>)
            }
            2 -> {
                VideoRendererEventListener.EventDispatcher.g(
                    param0 as VideoRendererEventListener.EventDispatcher,
                    param1 as DecoderCounters
                )
            }
            3 -> {
                CrashlyticsCore.d(param0 as CrashlyticsCore, param1 as String)
            }
            4 -> {
                val completionSource = param1 as TaskCompletionSource<*>
                FirebaseMessaging.f(param0 as FirebaseMessaging, completionSource)
            }
            5 -> {
                ThreadSwitcher.a(param0 as ThreadSwitcher, param1)
            }
            6 -> {
                UnclosedAdDetector.a(param0 as UnclosedAdDetector, param1 as String)
            }
            7 -> {
                // Each item must be a Pair of a per-request callback and its result, and all of
                // them are delivered before any batch-level callback runs.
                val callbacks = param0 as ArrayList<*>
                val requests = param1 as RequestBatch
                for (item in callbacks) {
                    val pair = item as Pair<*, *>
                    val first = pair.first as GraphRequest.b_2
                    first.b(pair.second as GraphResult)
                }
                // Batch callbacks run only after the per-request loop, and each one receives the
                // whole batch object.
                for (batchCallback in requests.callbacks as ArrayList<*>) {
                    (batchCallback as RequestBatch.Callback).onBatchCompleted(requests)
                }
            }
            8 -> {
                val session = param0 as AdLoadSession
                // A listener of any other type makes this branch do nothing, so only
                // OptAdLoadExListener receives the success report, with null as its third
                // argument.
                val exListener = session.loadListener as? OptAdLoadExListener
                if (exListener != null) {
                    val status = OptStatus.STATUS_SUCCESS
                    val optAdInfo = param1 as OptAdInfo
                    exListener.onInstanceLoadEnd(status, optAdInfo, null)
                }
            }
            else -> {
                // This branch covers taskId 9 and any other id not listed above, not only one
                // value.
                val loader = param0 as AdmobRewardLoader
                val adIdM = param1 as String
                AdLog.d("third", "[A4G] [\u6fc0\u52b1] \u5f00\u59cb\u52a0\u8f7d\uff0cadId\uff1a" + adIdM)
                // The load uses the context from AppContext and a new empty request, and the
                // LoadCallback keeps the loader and ad id so the result can be tied to this
                // request.
                RewardedAd.load(
                    AppContext.getInstance().getContext(),
                    adIdM,
                    AdManagerAdRequest.Builder().build(),
                    AdmobRewardLoader.LoadCallback(loader, adIdM)
                )
            }
        }
    }
}
