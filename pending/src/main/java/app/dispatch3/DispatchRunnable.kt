package app.dispatch3

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.lifecycle.e_2
import androidx.lifecycle.lifecycleScope

import app.tasks.AdNetworkRegistry
import app.tasks.BannerListener
import app.ui.binding.VideoGuideBBinding
import app.adapter.holder.NewsListViewHolder

import com.appsflyer.internal.AFi1kSDK
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.appevents.l_2
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.maticoo.sdk.video.exo.F0
import com.maticoo.sdk.video.exo.I
import com.maticoo.sdk.video.exo.video.w_2
import com.tradplus.ads.base.bean.TPAdInfo

import app.coroutine.CoroutineLauncher
import graph.ActivityParams
import jobs.Job
import jobs.JobHost
import retry.EventRetry
import safety.CrashShield
import tracking.InstallTracker

import org.json.JSONException

/**
 * `kind` decides how `target` and `payload` are cast and used; a wrong pairing throws
 * ClassCastException when run.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as w_2).c(payload as com.maticoo.sdk.video.exo.decoder.f_2)
            1 -> {
                val entry = target as e_2
                val runnable = payload as Runnable
                // A full queue throws instead of dropping the task, and `a()` runs only after a
                // successful enqueue.
                if (!entry.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                entry.a()
            }
            2 -> (target as BannerListener).callback.onAdNetwork(
                AdNetworkRegistry.toNetworkCode((payload as TPAdInfo).adNetworkId)
            )
            3 -> AFi1kSDK.c(target as AFi1kSDK, payload as Runnable)
            4 -> VideoRendererEventListener.EventDispatcher.b(
                target as VideoRendererEventListener.EventDispatcher,
                payload as Exception
            )
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Function1<Drawable?, Any?>).invoke(payload as Drawable?)
            }
            6 -> {
                val appId = payload as String
                val ctx = target as Context
                val instance = InstallTracker
                // The whole install ping is skipped while CrashShield flags this tracker.
                if (!CrashShield.isCrashing(instance)) {
                    try {
                        val attrId = com.facebook.internal.b_2.a_2.a(ctx)
                        val prefs = ctx.getSharedPreferences(
                            "com.facebook.sdk.attributionTracking",
                            Context.MODE_PRIVATE,
                        )
                        // The key is per app id, so each app id keeps its own first-ping time.
                        val pingKey = "ping$appId"
                        val lastPing = prefs.getLong(pingKey, 0)
                        val postParams = try {
                            ActivityParams.build(
                                ActivityParams.ActivityType.MOBILE_INSTALL_EVENT,
                                attrId,
                                l_2.a(ctx),
                                InstallTracker.limitEventUsage(ctx),
                                ctx,
                            )
                        } catch (e: JSONException) {
                            // The wrapped FacebookException is itself caught by the Exception
                            // handler below, so a JSON failure is dropped silently.
                            throw FacebookException("An error occurred while publishing install.", e as Throwable)
                        }
                        // An app id of "123" gives the path "123/activities".
                        val endpoint = String.format("%s/activities", appId)
                        val req = GraphRequest.c_2.h(null, endpoint, postParams, null)
                        // Only the first successful ping is recorded
                        if (lastPing == 0L && req.c().c == null) {
                            prefs.edit().putLong(pingKey, System.currentTimeMillis()).apply()
                        }
                    } catch (_: Exception) {
                    } catch (t: Throwable) {
                        // Ordinary exceptions are swallowed above; only non-Exception throwables
                        // reach CrashShield.
                        CrashShield.handle(instance, t)
                    }
                }
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val events = payload as List<Any?>
                // Skipped codes do nothing. Retry codes put the events back at the front up to
                // five times; on the next retry the pending list is cleared and the count reset.
                // Codes in neither set do nothing.
                if (!EventRetry.skippedCodes.contains(target as Int?)) {
                    if (EventRetry.retryCodes.contains(target as Int?)) {
                        if (EventRetry.retryCount < 5) {
                            EventRetry.pendingEvents().addAll(0, events)
                            EventRetry.retryCount++
                        } else {
                            EventRetry.pendingEvents().clear()
                            EventRetry.retryCount = 0
                        }
                    }
                }
            }
            8 -> {
                com.google.gson.internal.b_2.g((target as JobHost).owner)
                (payload as Job).start()
            }
            9 -> CoroutineLauncher.launch(
                (target as VideoSubscriptionGuideBDialogFragment).lifecycleScope,
                null,
                null,
                VideoSubscriptionGuideBDialogFragment.GuideTask(payload as VideoGuideBBinding, null),
                3
            )
            10 -> RecommendModuleActionEvent.onEvent(
                when ((target as NewsListViewHolder).pageName) {
                    "ForYou" -> "foryou"
                    "Local" -> "local"
                    "NewsDetail" -> "Detail"
                    else -> "foryou"
                },
                "video",
                "show",
                payload as News,
            )
            else -> (target as I).b(payload as F0)
        }
    }
}
