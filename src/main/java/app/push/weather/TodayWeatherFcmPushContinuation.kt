@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.push.weather

import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.weather.data.WeatherInfo
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saved state for startTodayWeatherFcmPush; it keeps the push, config, city and weather locals
 * while the function is suspended.
 */
class TodayWeatherFcmPushContinuation(
    val presenter: PushPresentWeather,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var fcmPush: FcmPush? = null
    var pushConfig: PushConfig? = null
    var cityName: Any? = null
    var weatherInfo: WeatherInfo? = null
    var cityName2: String? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption of the suspended function.
        this.label = this.label or Integer.MIN_VALUE
        // Both arguments are null because a resumed call reads its state from this continuation.
        return presenter.startTodayWeatherFcmPush(null, null, this)
    }
}
