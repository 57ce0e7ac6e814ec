/*
 * Bundles three callback roles: relaying player analytics to static helpers, starting app events,
 * and handing a downloaded file to a dependent task. Every method casts target and payload to its
 * role's types, so an instance must only be invoked through the interface it was built for, and
 * kind picks the payload type only in a. startIfEnabled needs a String app id as payload and a
 * nullable settings object as target.
 */
package app.dispatch2

import ce.ExceptionGuard
import com.facebook.internal.s_2
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.maticoo.sdk.video.exo.util.q_2
import com.maticoo.sdk.video.exo.w0_2
import java.io.File
import kd.SdkContext
import kd.UserSettings
import nd.AppEventsStarter
import sd.FileDownloader
import td.DownloadCoordinator
import td.Model

// ---------------------------------------------------------------------------
// EventDispatchAction
// Forwards player analytics events, starts app events once settings allow it
// and hands a downloaded file to its waiting task.
// ---------------------------------------------------------------------------
class EventDispatchAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : q_2<Any?>, ListenerSet.Event<Any?>, FileDownloader.Callback {

    override fun a(value: Any?) {
        when (kind) {
            // kind 0 casts payload to w0_2 and any other kind to u0_2, so a mismatch throws
            // ClassCastException.
            0 -> {
                val format = payload as w0_2
                val listener = value as com.maticoo.sdk.video.exo.analytics.c_2
                com.maticoo.sdk.video.exo.analytics.e_2.a(
                    target as com.maticoo.sdk.video.exo.analytics.a_2,
                    format,
                    listener,
                )
            }
            else -> {
                val format = payload as com.maticoo.sdk.video.exo.u0_2
                val listener = value as com.maticoo.sdk.video.exo.analytics.c_2
                com.maticoo.sdk.video.exo.analytics.e_2.b(
                    target as com.maticoo.sdk.video.exo.analytics.a_2,
                    format,
                    listener,
                )
            }
        }
    }

    // Runs the start task once, only when both the fetched settings and the user setting allow it.
    fun startIfEnabled() {
        val appId = payload as String
        if (ExceptionGuard.isDisabled(AppEventsStarter::class.java)) return
        try {
            val settings = target as s_2?
            var userEnabled = false
            // A null settings object counts as disabled.
            val settingsEnabled = settings != null && settings.h
            // If UserSettings is guarded off or throws, userEnabled stays false and nothing
            // starts.
            if (!ExceptionGuard.isDisabled(UserSettings::class.java)) {
                try {
                    UserSettings.ensureInitialized()
                    userEnabled = UserSettings.flagSetting.isEnabled()
                } catch (e: Throwable) {
                    ExceptionGuard.report(UserSettings::class.java, e)
                }
            }
            if (settingsEnabled && userEnabled) {
                val starter = AppEventsStarter
                if (ExceptionGuard.isDisabled(starter)) return
                try {
                    // started stays true after the first launch, so later calls return here even
                    // with both settings enabled.
                    if (AppEventsStarter.started) return
                    AppEventsStarter.started = true
                    // The task built from appId is executed on the SDK executor, not on the
                    // calling thread.
                    SdkContext.executor().execute(com.facebook.appevents.x_2(appId, 1))
                } catch (e: Throwable) {
                    ExceptionGuard.report(starter, e)
                }
            }
        } catch (e: Throwable) {
            // Failures in the settings cast and the flag checks are reported here under
            // AppEventsStarter.
            ExceptionGuard.report(AppEventsStarter::class.java, e)
        }
    }

    override fun invoke(value: Any?) {
        AnalyticsCollector.N(
            target as AnalyticsListener.EventTime,
            payload as PlaybackException,
            value as AnalyticsListener,
        )
    }

    override fun onFileReady(f: File) {
        val task = target as DownloadCoordinator.DependentTask
        // model and file are set before onReady runs so that the callback sees them, and a null
        // onReady leaves the task updated but not run.
        task.model = payload as Model
        task.file = f
        val onReady = task.onReady
        onReady?.run()
    }
}
