@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class DeepLinkWeatherContinuation ( @JvmField val owner: PushNotifyTask, completion: ContinuationImpl? ) : ContinuationImpl(completion) { @JvmField var savedTask: PushNotifyTask? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var stateLabel: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption, so pushDeepLinkWeather continues from stateLabel with
        // this frame, not a fresh call.
        stateLabel = stateLabel or Int.MIN_VALUE
        return owner.pushDeepLinkWeather(this)
    }
}
