@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * PushNotifyTask.pushSignInRemind 的 CPS 续体。
 * 无自身逻辑：仅记录结果与 label 并转发回 pushSignInRemind。
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class PushSignInRemindContinuation(
    val owner: PushNotifyTask,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var notifyTask: PushNotifyTask? = null
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Or-ing in Int.MIN_VALUE sets only the sign bit, so the state bits already in label are
        // kept and this call is flagged as a resumption.
        this.label = this.label or Int.MIN_VALUE
        return owner.pushSignInRemind(false, this)
    }
}
