/*
 * Holds the state of a suspended getWeatherAlerts call. When resumed, it stores the outcome and
 * re-enters that method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [330], m = "getWeatherAlert")
class GetWeatherAlertContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    /**
     * 0L is passed because a Long parameter cannot be null. The resumed call takes its real input
     * from this continuation rather than from the argument.
     */
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        label = label or Int.MIN_VALUE
        return runnable.getWeatherAlerts(0L, null, this)
    }
}
