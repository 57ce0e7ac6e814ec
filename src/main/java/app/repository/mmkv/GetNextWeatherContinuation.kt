@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.jvm.internal.Ref.IntRef as i0_2

/**
 * Frame for getNextWeather. indexRef and weathers keep their values across the one suspension.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [236], m = "getNextWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class GetNextWeatherContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var indexRef: i0_2? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var weathers: ArrayList<*>? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        // The sign bit flags a resume, and the low bits keep the saved state.
        label = label or Int.MIN_VALUE
        return runnable.getNextWeather(null, this)
    }
}
