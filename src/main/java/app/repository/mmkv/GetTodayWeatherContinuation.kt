@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Frame for getTodayForecast. timestamp, alerts and weathers are kept across its one suspension.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [189], m = "getTodayWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class GetTodayWeatherContinuation(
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
        // Marks a resume via the sign bit, e.g. label 1 becomes -2147483647.
        label = label or Int.MIN_VALUE
        return runnable.getTodayForecast(null, this)
    }
}
