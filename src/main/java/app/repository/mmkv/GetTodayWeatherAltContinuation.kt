@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Frame re-entering getTodayForecastAt. timestamp, alerts and weathers persist across its one
 * suspension.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [196], m = "getTodayWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class GetTodayWeatherAltContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var alerts: ArrayList<*>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var weathers: ArrayList<*>? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        // The sign bit flags a resume, and the saved state stays in the low bits.
        label = label or Int.MIN_VALUE
        return runnable.getTodayForecastAt(null, null, null, null, this)
    }
}
