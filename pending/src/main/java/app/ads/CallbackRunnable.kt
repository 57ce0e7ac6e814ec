/*
 * Dispatches on the integer type to one of ten branches, casting the two untyped fields to the
 * argument types that branch expects. Branch 0 shows a splash ad, branches 1 to 8 forward the
 * arguments to helpers in the ad, media and Firebase libraries, and every other type value logs an
 * app event. The fields are set once in the constructor and only read by run(). Arguments of the
 * wrong type throw ClassCastException inside run().
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import channels.ProducerChannel
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.device.ads.DTBAdMRAIDController
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ktx.`RemoteConfigKt$configUpdates$1$registration$1`
import com.maticoo.sdk.video.exo.M
import crashguard.CrashGuard
import sdk.SdkContext
import tracking.EventForwarder

/**
 * Deferred action picked by [type]; [first] and [second] are its arguments.
 */
class CallbackRunnable : Runnable {
    /**
     * Values 0 through 8 have their own branch, and any other value, including a negative one,
     * falls through to event logging.
     */
    @JvmField
    val type: Int

    /**
     * The class this must have depends on type, and the same holds for second.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(
        type: Int,
        first: Any?,
        second: Any?,
    ) : super() {
        this.type = type
        this.first = first
        this.second = second
    }

    override fun run() {
        when (type) {
            0 -> {
                val wrapper = first as SplashAdHolder
                val splashAd = wrapper.splashAd
                val adContainer = wrapper.container
                // splashAd must be non-null or run() throws. The activity is passed on even when
                // it is null.
                splashAd!!.show(second as Activity?, adContainer)
            }

            1 -> {
                val drmInitData = first as com.maticoo.sdk.video.exo.drm.i_2
                drmInitData.b(second as M)
            }

            2 -> {
                val runnable = first as ApsAsyncUtil.ApsReturnRunnable?
                ApsAsyncUtil.d(runnable, second as ApsAsyncUtil.ApsExecutionListener?)
            }

            3 -> {
                val controller = first as DTBAdMRAIDController?
                DTBAdMRAIDController.b(controller, second as String?)
            }

            4 -> {
                AudioRendererEventListener.EventDispatcher.b(
                    first as AudioRendererEventListener.EventDispatcher,
                    second as Exception,
                )
            }

            5 -> {
                val dispatcher = first as DrmSessionEventListener.EventDispatcher
                DrmSessionEventListener.EventDispatcher.f(dispatcher, second as DrmSessionEventListener)
            }

            6 -> {
                DownloadHelper.e(
                    first as DownloadHelper,
                    second as DownloadHelper.Callback,
                )
            }

            7 -> {
                FirebaseMessaging.o(
                    first as FirebaseMessaging,
                    second as TaskCompletionSource<*>?,
                )
            }

            8 -> {
                `RemoteConfigKt$configUpdates$1$registration$1`.a(first as ProducerChannel, second as ConfigUpdate)
            }

            else -> {
                // Any type outside 0 to 8 ends up here, so an unrecognised type is treated as a
                // request to log an event.
                val eventName = first as String?
                val parameters = second as Bundle?
                if (!CrashGuard.isCrashing(EventForwarder::class.java)) {
                    try {
                        val context: Context = SdkContext.getApplicationContext()
                        // A fresh instance is built on each run from the application context, with
                        // null as its second argument.
                        val loggerImpl = com.facebook.appevents.o_2(context, null)
                        loggerImpl.e(eventName!!, parameters)
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(EventForwarder::class.java, th)
                    }
                }
            }
        }
    }
}
