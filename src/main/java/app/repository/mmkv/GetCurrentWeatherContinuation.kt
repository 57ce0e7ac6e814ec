@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Frame for getCurrentWeather. result holds what the single suspension delivers.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [180], m = "getCurrentWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class GetCurrentWeatherContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        // Marks a resume by setting the sign bit; label 1 becomes -2147483647.
        label = label or Int.MIN_VALUE
        return runnable.getCurrentWeather(null, null, null, null, null, this)
    }
}
