/*
 * Holds what a suspended call of markTaskStatus needs to carry on: the saved step in label, the
 * status and force values, and the outcome it was resumed with. invokeSuspend hands this object
 * back to markTaskStatus.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.task

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

// Suspension state of markTaskStatus.
@DebugMetadata(
    c = "com.gallatra.android.novanews.ui.task.TaskReqKt",
    f = "TaskReq.kt",
    i = [],
    l = [628],
    m = "markTaskStatus",
    n = [],
    s = []
)
final class MarkTaskStatusContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var status: Int = 0

    @JvmField
    var force: Boolean = false

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The outcome is stored before re-entry so that markTaskStatus can read it from this
        // object.
        this.result = result
        // The top bit is set on top of the saved step, which stays in the lower bits.
        this.label = this.label or Integer.MIN_VALUE
        return markTaskStatus(0, this, false)
    }
}
