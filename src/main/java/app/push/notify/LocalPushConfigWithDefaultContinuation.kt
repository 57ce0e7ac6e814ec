@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * This is the CPS continuation for PushNotifyTask.getLocalPushConfigWithDefault. It records the
 * result and label, then re-enters that method.
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class LocalPushConfigWithDefaultContinuation(
    val owner: PushNotifyTask,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.getLocalPushConfigWithDefault(null, 0, this)
    }
}
