/*
 * Holds the paused state of fcmCachePushTask, which is its label, saved task, iterator and count.
 * On resume it stores the result and calls fcmCachePushTask again with itself as the continuation,
 * so the task picks up from the saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FcmCachePushContinuation(
    val task: PushNotifyTask,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label = 0
    var pushTask: PushNotifyTask? = null
    var iterator: Iterator<*>? = null
    var count = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the state machine as resumed.
        this.label = this.label or Int.MIN_VALUE
        return task.fcmCachePushTask(null, 0, this)
    }
}
