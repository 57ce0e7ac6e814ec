@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Frame for getTodayHourly. weathers is kept across its one suspension.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [205], m = "getPushTodayWeather")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class GetPushTodayWeatherContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var result: Any? = null
    @JvmField
    var weathers: ArrayList<*>? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        // Setting the sign bit flags a resume without altering the state held in the low bits.
        label = label or Int.MIN_VALUE
        return runnable.getTodayHourly(null, this)
    }
}
