@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * This is the CPS continuation for PushNotifyTask.pushWeatherWarning. It stores the result and
 * label, then re-enters pushWeatherWarning.
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class PushWeatherWarningContinuation(
    val owner: PushNotifyTask,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags a resumption and keeps the lower state bits in label.
        this.label = this.label or Int.MIN_VALUE
        return owner.pushWeatherWarning(null, null, this)
    }
}
