@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.push.weather

import com.gallatra.android.novanews.model.FcmPush
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saved state for futureWeatherPush; its fields keep the function's locals across a suspension so
 * they survive until it resumes.
 */
class FutureWeatherPushContinuation(
    val presenter: PushPresentWeather,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var weatherPresenter: PushPresentWeather? = null
    var fcmPush: FcmPush? = null
    var cities: List<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption of the suspended function.
        this.label = this.label or Integer.MIN_VALUE
        // The arguments are null because a resumed call reads its state from this continuation.
        return presenter.futureWeatherPush(null, this)
    }
}
