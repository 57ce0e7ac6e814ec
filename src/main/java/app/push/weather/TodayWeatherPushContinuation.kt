@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.push.weather

import android.app.Notification
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saved state for startTodayWeatherPush; the push, config and notification fields keep those
 * locals across a suspension.
 */
class TodayWeatherPushContinuation(
    val presenter: PushPresentWeather,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var fcmPush: FcmPush? = null
    var pushConfig: PushConfig? = null
    var notification: Notification? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption of the suspended function.
        this.label = this.label or Integer.MIN_VALUE
        // All five arguments are null because a resumed call takes its state from this
        // continuation.
        return presenter.startTodayWeatherPush(null, null, null, null, null, this)
    }
}
