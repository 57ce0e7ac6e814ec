@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * PushNotifyTask.startFcmDailyNewsPush 的 CPS 续体。
 * 记录结果与 label 后转发回 startFcmDailyNewsPush。
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class StartFcmPushContinuation(
    val owner: PushNotifyTask,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var notifyTask: PushNotifyTask? = null
    var result: Any? = null
    var pushList: Any? = null
    var updateDate: String? = null
    var success: Boolean = false
    var newsId: Long = 0
    var result2: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Unlike the sibling continuations, the resume value goes into result2 rather than result.
        this.result2 = result
        // Setting the sign bit flags a resumption and keeps the existing state bits in label.
        this.label = this.label or Int.MIN_VALUE
        return owner.startFcmDailyNewsPush(null, null, false, null, null, this)
    }
}
