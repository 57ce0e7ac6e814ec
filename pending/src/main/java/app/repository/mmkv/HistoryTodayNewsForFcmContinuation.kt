/*
 * Paused state of the repository's getHistoryTodayNewsForFcm. Language, region, a news item and an
 * intermediate value are kept across its suspension points, and label tells which point it stopped
 * at.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import com.gallatra.android.novanews.model.News
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVNewsRepository", f = "MMKVNewsRepository.kt", l = [281, 299, 301], m = "getHistoryTodayNewsForFcm")
class HistoryTodayNewsForFcmContinuation(
    @JvmField val runnable: HistoryTodayRepository,
    continuation: ContinuationImpl?
) : ContinuationImpl(
    continuation
) {
    @JvmField
    var languageCode: String? = null
    /**
     * Holds the news item built before a pause, so it can be returned or completed afterwards.
     */
    @JvmField
    var news: News? = null
    @JvmField
    var region: String? = null
    @JvmField
    var result: Any? = null
    /**
     * Keeps an intermediate value from an earlier step for the next stage after resuming.
     */
    @JvmField
    var stateValue: Any? = null
    @JvmField
    var label: Int = 0

    /**
     * Re-enters getHistoryTodayNewsForFcm with null arguments. The method takes language and
     * region from these fields, and label with its sign bit set selects the resume point.
     */
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome.value
        label = label or Int.MIN_VALUE
        return runnable.getHistoryTodayNewsForFcm(null, null, this)
    }
}
