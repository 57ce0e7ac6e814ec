package app.ads

import action.ActivityNoticeSettingBinding
import androidx.media3.exoplayer.audio.a_2
import ads.admob.AppOpenAdapter
import ads.admob.AppOpenLoadCallback
import app.ui.binding.RateDialogBinding
import callbacks.PlatformCallback
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.anythink.core.api.ATAdInfo
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.maticoo.sdk.video.exo.drm.u_2
import com.maticoo.sdk.video.exo.drm.v_2
import com.optimobi.ads.admanager.log.AdLog
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.util.ImageLoader
import core.AppContext
import app.coroutine.CoroutineLauncher
import crashguard.CrashGuard
import dispatch.DispatchHost
import dispatch.DispatchTask
import ondevice.FacebookSettings
import ondevice.RemoteEventSender
import ondevice.RemoteEventSender.EventType
import renderer.RendererListener

/**
 * Deferred action picked by [type]; [first] and [second] are its arguments.
 */
class AdTaskRunnable : Runnable {
    /**
     * Values 0–9 each select one call below; any other value launches the dialog coroutine.
     * Arguments of the wrong type throw ClassCastException out of run().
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
                val wrapper = first as SplashHolderWrapper
                val holder = wrapper.holder
                // holder!! throws before any ecpm is reported.
                val ad = holder!!.splashAd
                // reportEcpm is called exactly once. It gets the computed value when both the ad
                // and adInfo are present, and 0.0 otherwise. The return below prevents the
                // fallback report.
                if (ad != null) {
                    val adInfo = second as ATAdInfo?
                    if (adInfo != null) {
                        holder.ecpm = EcpmCalculator.computeEcpm(ad, adInfo, "c")
                        AdLog.d("third", "[Topon] [\u5f00\u5c4f] \u8ba1\u7b97ecpm1\uff1a" + holder.ecpm)
                        holder.reportEcpm(holder.ecpm)
                        return
                    }
                }
                holder.reportEcpm(0.0)
            }

            1 -> {
                (first as u_2).a(second as v_2)
            }

            2 -> {
                ApsAsyncUtil.b(
                    first as ApsAsyncUtil.ApsReturnRunnable?,
                    second as ApsAsyncUtil.ApsExecutionListener?,
                )
            }

            3 -> {
                AudioRendererEventListener.EventDispatcher.e(
                    first as AudioRendererEventListener.EventDispatcher,
                    second as DecoderCounters,
                )
            }

            4 -> {
                AndroidPlatform.a(first as AndroidPlatform, second as PlatformCallback)
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                ImageLoader.a(first as String?, second as ((Any?) -> Unit)?)
            }

            6 -> {
                val sink = first as a_2
                val task = second as DispatchTask
                // Takes the task's lock once before it is handed on.
                synchronized(task) {}
                val componentListener = sink.b
                // Cancels the task on the same dispatcher that type 7 enqueues onto.
                componentListener.outer.dispatcher.cancel(task)
            }

            7 -> {
                val rendererListener = first as RendererListener
                val outerInstance: DispatchHost = rendererListener.componentListener.outer
                outerInstance.dispatcher.enqueue(second as DispatchTask?)
            }

            8 -> {
                val applicationId = first as String?
                val event = second as com.facebook.appevents.d_2?
                if (!CrashGuard.isCrashing(FacebookSettings::class.java)) {
                    try {
                        // The event is sent as a one-element list.
                        val appEvents = listOf(event!!)
                        if (!CrashGuard.isCrashing(RemoteEventSender::class.java)) {
                            try {
                                RemoteEventSender.sendEvents(EventType.CUSTOM_APP_EVENTS, applicationId!!, appEvents)
                            } catch (th: Throwable) {
                                CrashGuard.handleThrowable(RemoteEventSender::class.java, th)
                            }
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(FacebookSettings::class.java, th)
                    }
                }
            }

            9 -> {
                val adapter = first as AppOpenAdapter
                // The log line runs first, so a null adId is logged as "null" before adId!!
                // throws.
                val adId = second as String?
                AdLog.d("third", "[A4G] [\u5f00\u5c4f] \u5f00\u59cb\u52a0\u8f7d\uff0cadId\uff1a" + adId)
                // Each run builds a fresh AdRequest with no extras. The result is delivered to
                // AppOpenLoadCallback with the same adapter and adId.
                AppOpenAd.load(
                    AppContext.getInstance().getContext(),
                    adId!!,
                    AdRequest.Builder().build(),
                    AppOpenLoadCallback(adapter, adId),
                )
            }

            else -> {
                // Reached for every type outside 0–9.
                val rateDialogFragment = first as RateDialogFragment?
                CoroutineLauncher.launch(
                    androidx.lifecycle.u_2.a(rateDialogFragment),
                    null,
                    null,
                    ActivityNoticeSettingBinding(second as RateDialogBinding?, null),
                    3,
                )
            }
        }
    }
}
