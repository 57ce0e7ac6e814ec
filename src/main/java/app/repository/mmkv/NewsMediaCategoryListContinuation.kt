@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Frame for getNewsMediaCategoryList. categories holds the list across its one suspension.
 */
@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVNewsRepository", f = "MMKVNewsRepository.kt", l = [564], m = "getNewsMediaCategoryList")
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE") // ContinuationImpl is the compiler's own base of suspend frames
class NewsMediaCategoryListContinuation(
    @JvmField val runnable: HistoryTodayRepository,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var categories: ArrayList<*>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        // The sign bit marks a resume before re-entering, e.g. label 1 becomes -2147483647.
        label = label or Int.MIN_VALUE
        return runnable.getNewsMediaCategoryList(false, this)
    }
}
