/*
 * Continuation for getWeatherReq. It keeps the city name, country code, coordinates and a lock
 * object across a suspension so the method can resume with them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import sync.MutexLock

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [614], m = "getWeatherReq")
class GetWeatherReqContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var cityName: String? = null
    @JvmField
    var countryCode: String? = null
    /**
     * Boxed Double so that a missing coordinate can be stored as null.
     */
    @JvmField
    var latitude: Double? = null
    @JvmField
    var longitude: Double? = null
    /**
     * Keeps the lock object the method holds or awaits, so it is still reachable after resuming.
     */
    @JvmField
    var reqCache: MutexLock? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    /**
     * Records the outcome, flags label with the sign bit and calls getWeatherReq again with four
     * null arguments and this object.
     */
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        label = label or Int.MIN_VALUE
        return runnable.getWeatherReq(null, null, null, null, this)
    }
}
