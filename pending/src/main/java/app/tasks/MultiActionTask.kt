/*
 * Runs one of several unrelated jobs chosen by taskId, with two untyped arguments that each branch
 * casts to its own types. Callers must build the task with an id and arguments that match; a
 * mismatch fails at the cast when run executes. Ids 0 to 4 have their own branches, and every
 * other id falls through to a button-event call that passes an empty float array.
 */
package app.tasks

import android.hardware.SensorEvent
import com.appsflyer.internal.AFi1gSDK
import com.facebook.appevents.a_2
import com.facebook.appevents.d_2
import com.facebook.appevents.j_2
import com.facebook.appevents.m_2
import com.facebook.appevents.o_2
import com.facebook.appevents.r_2
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.tradplus.ads.base.bean.TPAdInfo
import com.vungle.ads.internal.persistence.FilePreferences
import events.ButtonEventProcessor
import java.util.concurrent.TimeUnit
import safety.CrashGuard

class MultiActionTask(
    @JvmField val taskId: Int,
    @JvmField val param0: Any?,
    @JvmField val param1: Any?
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val splashNetworkController = param0 as SplashListener
                val splashAdAdapter = param1 as TPAdInfo
                // As in the ad callback task, the raw network id is mapped through AdNetworkMapper
                // before it is handed to the splash listener.
                val splashAdI = AdNetworkMapper.resolve(splashAdAdapter.adNetworkId)
                splashNetworkController.splash.onAdNetwork(splashAdI)
            }
            1 -> {
                val login = param0 as AFi1gSDK
                val stepThreadStartTaskData = param1 as SensorEvent
                AFi1gSDK.a(login, stepThreadStartTaskData)
            }
            2 -> {
                // Both arguments may be null here, because these casts are to nullable types.
                val pair0 = param0 as a_2?
                val pair = param1 as d_2?
                if (!CrashGuard.isBlocked(j_2::class.java)) {
                    try {
                        val aExp = j_2.c
                        // The lookup on j_2.c and the call on its result run while holding j_2.c's
                        // lock; if the lookup returns null, nothing is added.
                        synchronized(aExp) {
                            val session = aExp.d(pair0)
                            session?.a(pair)
                        }
                        // When the mode is not EXPLICIT_ONLY and j_2.c.c() exceeds j_2.b, j_2.d is
                        // called at once with EVENT_THRESHOLD; otherwise a delayed run is
                        // scheduled.
                        if (o_2.a_2.b() !== m_2.EXPLICIT_ONLY && j_2.c.c() > j_2.b) {
                            j_2.d(r_2.EVENT_THRESHOLD)
                        } else if (j_2.e == null) {
                            j_2.e = j_2.d.schedule(
                                j_2.f,
                                15L,
                                TimeUnit.SECONDS
                            )
                        }
                    } catch (t: Throwable) {
                        // Any Throwable, including an Error, is passed to CrashGuard.report and
                        // swallowed, so run returns normally.
                        CrashGuard.report(j_2::class.java, t)
                    }
                }
            }
            3 -> {
                val fireBaseMessagingServiceUtils = param0 as CrashlyticsCore
                val notificationReceived = param1 as Map<*, *>
                CrashlyticsCore.i(fireBaseMessagingServiceUtils, notificationReceived)
            }
            4 -> {
                val permissions = param1 as HashMap<*, *>
                val permissionsUtil = param0 as FilePreferences
                FilePreferences.a(permissionsUtil, permissions)
            }
            else -> {
                val queriedEvent = param0 as String
                val buttonText = param1 as String
                // Any taskId above 4 lands here, and the event always gets an empty float array as
                // its third argument.
                ButtonEventProcessor.processEvent(queriedEvent, buttonText, FloatArray(0))
            }
        }
    }
}
