@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import com.gallatra.android.novanews.weather.req.WeatherReq
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Frame re-entering fetchWeatherDetail. DebugMetadata lists three suspension points, so key, value
 * and req must persist across each.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [385, 386, 413], m = "requestWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class RequestWeatherContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var key: String? = null
    @JvmField
    var value: Any? = null
    @JvmField
    var req: WeatherReq? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        // The sign bit marks a resume, e.g. label 3 becomes -2147483645.
        label = label or Int.MIN_VALUE
        return runnable.fetchWeatherDetail(null, null, null, null, null, this)
    }
}
