@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * PushNotifyTask.getLocalPushConfig（带 Int 参数的重载）的 CPS 续体。
 * 记录结果与 label 后转发回 getLocalPushConfig。
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class LocalPushConfigAtContinuation(
    val owner: PushNotifyTask,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags a resumption and leaves the stored state bits unchanged.
        this.label = this.label or Int.MIN_VALUE
        return owner.getLocalPushConfig(null, 0, this)
    }
}
