@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.jvm.internal.Ref.IntRef as i0_2

/**
 * Frame re-entering getUpcomingHourly. indexRef and weathers survive its single suspension.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [266], m = "getPushNextWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class GetPushNextWeatherContinuation(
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
        // The sign bit marks a resume; label 1 becomes -2147483647.
        label = label or Int.MIN_VALUE
        return runnable.getUpcomingHourly(null, null, this)
    }
}
