/*
 * Holds the state of a paused updateReqCache call. The request and a lock object stay reachable
 * here until invokeSuspend resumes the method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import com.gallatra.android.novanews.weather.req.WeatherReq
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import sync.MutexLock

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion", f = "MMKVWeatherRepository.kt", l = [614], m = "updateReqCache")
class UpdateReqCacheContinuation(
    @JvmField val runnable: WeatherRepositoryCompanion,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var req: WeatherReq? = null
    /**
     * Lock object kept across the suspension, so the resumed method can still use or release it.
     */
    @JvmField
    var reqCache: MutexLock? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    /**
     * Stores the outcome, sets the sign bit of label to mark a resumption, then calls
     * updateReqCache with a null request and this continuation.
     */
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        label = label or Int.MIN_VALUE
        return runnable.updateReqCache(null, this)
    }
}
