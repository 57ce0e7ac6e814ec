/*
 * Continuation for getNewsMediaCategoryFromNet. It keeps two lists across the network suspension
 * and re-enters the method once the result arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVNewsRepository", f = "MMKVNewsRepository.kt", l = [597], m = "getNewsMediaCategoryFromNet")
class NewsMediaCategoryFromNetContinuation(
    @JvmField val runnable: HistoryTodayRepository,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    /**
     * Keeps the category list built before the suspension.
     */
    @JvmField
    var categoryList: ArrayList<*>? = null
    /**
     * Keeps the news list built before the suspension.
     */
    @JvmField
    var newsList: ArrayList<*>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    /**
     * Stores the outcome in result, where the resumed method reads it. It then sets the sign bit
     * of label and calls getNewsMediaCategoryFromNet again with this object.
     */
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        label = label or Int.MIN_VALUE
        val repository = HistoryTodayRepository
        return runnable.getNewsMediaCategoryFromNet(null, null, this)
    }
}
