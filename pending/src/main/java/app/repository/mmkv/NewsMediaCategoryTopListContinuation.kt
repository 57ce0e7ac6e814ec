/*
 * Continuation for getNewsMediaCategoryTopList. It keeps the top-category list and the awaited
 * outcome between the suspension and the re-entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVNewsRepository", f = "MMKVNewsRepository.kt", l = [577], m = "getNewsMediaCategoryTopList")
class NewsMediaCategoryTopListContinuation(
    @JvmField val runnable: HistoryTodayRepository,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var result: Any? = null
    @JvmField
    var topCategories: ArrayList<*>? = null
    @JvmField
    var label: Int = 0

    /**
     * Saves the outcome, then flags label, for example 1 becomes -2147483647, and re-enters
     * getNewsMediaCategoryTopList with false and this continuation.
     */
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        label = label or Int.MIN_VALUE
        return runnable.getNewsMediaCategoryTopList(false, this)
    }
}
