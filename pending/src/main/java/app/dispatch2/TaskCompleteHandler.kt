/*
 * Relays four unrelated callbacks through static helpers: a string player event, a player
 * Exception, a finished intent task and a location failure. Without a kind field, the role is
 * fixed by which interface is called, and target and payload must match that role's casts.
 */
package app.dispatch2

import android.content.Intent
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.EnhancedIntentService
import com.maticoo.sdk.video.exo.util.q_2
import app.location.CityLocator
import s6.ErrorInfo
import s6.ErrorListener

// ---------------------------------------------------------------------------
// TaskCompleteHandler
//
// Forwards player analytics events, intent task completion and location errors.
// ---------------------------------------------------------------------------
class TaskCompleteHandler(
    val target: Any?,
    val payload: Any?,
) : q_2<Any?>, ListenerSet.Event<Any?>, OnCompleteListener<Any?>, ErrorListener {

    override fun a(value: Any?) {
        val text = payload as String
        val listener = value as com.maticoo.sdk.video.exo.analytics.c_2
        com.maticoo.sdk.video.exo.analytics.e_2.a(
            target as com.maticoo.sdk.video.exo.analytics.a_2,
            text,
            listener,
        )
    }

    /**
     * payload must be an Exception, forwarded with the EventTime held in target.
     */
    override fun invoke(value: Any?) {
        AnalyticsCollector.r(
            target as AnalyticsListener.EventTime,
            payload as Exception,
            value as AnalyticsListener,
        )
    }

    /**
     * target must be the EnhancedIntentService and payload the Intent whose task finished.
     */
    override fun onComplete(task: Task<Any?>) {
        EnhancedIntentService.b(
            target as EnhancedIntentService,
            payload as Intent,
            task,
        )
    }

    override fun onFailure(error: ErrorInfo) {
        val message = error.toString()
        val callback = payload as CityLocator.LocationCallback
        // Reports the failure to the callback with code -2 and the error's toString text.
        CityLocator.notifyResult(callback, -2, message)
    }
}
