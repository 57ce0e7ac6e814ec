/*
 * Runs one of several deferred actions chosen by the integer type, casting the two untyped
 * arguments to whatever that branch needs. The branches add a banner view to a container, forward
 * to media-library listeners, run a queued task and then notify its token, publish a seek map and
 * duration to a progressive media period, send an install event once per application id, and start
 * an app-open ad load with a price floor. Arguments that don't match the chosen branch fail with
 * ClassCastException or NullPointerException inside run(). The branches share no state.
 */
package app.ads

import ads.admob2.AdHelper
import ads.admob2.AdmobAppOpenAd
import ads.admob2.AdmobAppOpenLoadCallback
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.media3.common.C
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.gms.ads.appopen.AppOpenAd
import com.maticoo.sdk.video.exo.audio.w_2
import com.optimobi.ads.admanager.log.AdLog
import core.AppContext
import crashguard.CrashGuard
import extractor.SeekPositionMap
import java.util.HashMap
import ondevice.FacebookSettings
import ondevice.RemoteEventSender
import ondevice.RemoteEventSender.EventType
import queue.TaskQueue
import source.DurationSeekMap
import source.ProgressivePeriod

/**
 * Deferred action picked by [type]; [first] and [second] are its arguments.
 */
class AdLoadRunnable(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val wrapper = first as BannerAdHolder
                val banner = wrapper.banner
                (second as ViewGroup).addView(
                    banner,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        wrapper.height,
                    ),
                )
            }

            1 -> {
                val listener = first as w_2
                listener.b(second as String?)
            }

            2 -> {
                AudioRendererEventListener.EventDispatcher.i(
                    first as AudioRendererEventListener.EventDispatcher,
                    second as DecoderCounters,
                )
            }

            3 -> {
                val runnable = first as Runnable?
                val token = second as TaskQueue?
                try {
                    // The finally block notifies the token whether the task returns or throws, and
                    // any exception still propagates out of run() afterwards.
                    runnable!!.run()
                } finally {
                    token!!.onTaskFinished()
                }
            }

            4 -> {
                val mediaPeriod = first as ProgressivePeriod
                val seekMap = second as SeekPositionMap?
                mediaPeriod.seekMap = if (mediaPeriod.icyHeaders == null) seekMap else SeekPositionMap.Unseekable(C.TIME_UNSET)
                // The check reads the extractor's map, not the one just assigned. For example, an
                // extractor duration of TIME_UNSET with a period duration of 10000000 wraps the
                // assigned map in a DurationSeekMap.
                if (seekMap!!.durationUs == C.TIME_UNSET && mediaPeriod.durationUs != C.TIME_UNSET) {
                    mediaPeriod.seekMap = DurationSeekMap(mediaPeriod, mediaPeriod.seekMap)
                }
                // The duration is taken from whichever map ended up assigned, wrapped or not.
                mediaPeriod.durationUs = mediaPeriod.seekMap.durationUs
                // Live streams never count as having an unset duration.
                mediaPeriod.isDurationUnset =
                    !mediaPeriod.live && seekMap.durationUs == C.TIME_UNSET
                // 7 while the duration stays unknown, 1 otherwise.
                mediaPeriod.loadingState = if (mediaPeriod.isDurationUnset) 7 else 1
                // Seekability is reported from the extractor's map, not from the wrapped or
                // unseekable one.
                mediaPeriod.eventDispatcher.updateSourceInfo(
                    mediaPeriod.durationUs, seekMap.isSeekable(), mediaPeriod.isDurationUnset,
                )
                // This guard keeps preparation from finishing twice when the seek map arrives
                // after the period is already prepared.
                if (!mediaPeriod.prepared) {
                    mediaPeriod.maybeFinishPrepare()
                }
            }

            5 -> {
                val context = first as Context?
                val applicationId = second as String?
                if (!CrashGuard.isCrashing(FacebookSettings::class.java)) {
                    try {
                        val sharedPreferences =
                            context!!.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                        // The key includes the application id, so each id is tracked separately.
                        val pingKey = "pingForOnDevice$applicationId"
                        // A stored value of 0 means no ping has been recorded for this id.
                        if (sharedPreferences.getLong(pingKey, 0L) == 0L) {
                            if (!CrashGuard.isCrashing(RemoteEventSender::class.java)) {
                                try {
                                    RemoteEventSender.sendEvents(
                                        EventType.MOBILE_APP_INSTALL,
                                        applicationId!!,
                                        emptyList(),
                                    )
                                } catch (th: Throwable) {
                                    CrashGuard.handleThrowable(RemoteEventSender::class.java, th)
                                }
                            }
                            // The timestamp is written even when sending threw, because the inner
                            // catch absorbs that failure, so the event is not attempted again for
                            // this id.
                            sharedPreferences
                                .edit()
                                .putLong(pingKey, System.currentTimeMillis())
                                .apply()
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(FacebookSettings::class.java, th)
                    }
                }
            }

            else -> {
                val admobAppOpenAd = first as AdmobAppOpenAd
                AdLog.d("third", "[Admob] [\u5f00\u5c4f] \u5f00\u59cb\u52a0\u8f7d\uff0cadId\uff1a" + admobAppOpenAd.adUnitId)
                // The context comes from the app-wide holder, not from the arguments.
                var context = AppContext.getInstance().getContext()
                @Suppress("UNCHECKED_CAST")
                val map = second as HashMap<String?, Any?>?
                var floor = -1.0
                var floorCpmString: String? = ""
                var serverCpm = -1.0
                if (map != null) {
                    try {
                        // If this value is not a String, the outer catch leaves the floor string
                        // empty and both numbers at -1.0.
                        floorCpmString = map["arg_cpm_for_floor"] as String?
                        floor = -1.0
                        if (!TextUtils.isEmpty(floorCpmString)) {
                            // The stored value is divided by 100, so "250" gives a floor of 2.5.
                            floor = floorCpmString!!.toDouble() / 100.0
                        }
                        // The inner try keeps a missing or non-Double server CPM from undoing the
                        // floor that was already parsed.
                        try {
                            serverCpm = map["arg_cpm_for_server"] as Double
                            map["arg_transparent_for_admob"] as Boolean
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                    }
                }
                // The request builder gets the raw floor string, while the callback receives the
                // parsed floor and the server CPM.
                AppOpenAd.load(
                    context,
                    admobAppOpenAd.adUnitId,
                    AdHelper.createFloorRequest(floorCpmString).build(),
                    AdmobAppOpenLoadCallback(admobAppOpenAd, floor, serverCpm),
                )
            }
        }
    }
}
