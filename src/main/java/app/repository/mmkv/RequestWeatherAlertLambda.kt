/*
 * Suspend lambda that asks NewsApi for weather alerts of one captured WeatherReq. create copies
 * both the request and the API receiver into a new instance, and invoke starts it. invokeSuspend
 * then either returns the alerts directly or suspends and later returns the resumed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import api.NewsApi
import com.gallatra.android.novanews.weather.req.WeatherReq
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion\$requestWeatherAlert\$ret\$1", f = "MMKVWeatherRepository.kt", l = [461], m = "invokeSuspend")
@Suppress("EXPOSED_SUPER_CLASS") // SuspendLambda is the compiler's own base of suspend lambdas
class RequestWeatherAlertLambda : SuspendLambda,
    Function2<NewsApi?, Continuation<Any?>, Any?> {
    @JvmField
    var scope: Any? = null
    @JvmField
    var label: Int = 0
    /**
     * Captured request. Each instance keeps it unchanged and passes it to every copy made by
     * create.
     */
    @JvmField
    val req: WeatherReq

    constructor(req: WeatherReq, completion: Continuation<Any?>?) : super(
        2,
        completion
    ) {
        this.req = req
    }

    /**
     * The new instance must get req as well as scope, or the request would be missing when
     * invokeSuspend runs.
     */
    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> {
        val suspend = RequestWeatherAlertLambda(
            req = req,
            completion = completion as Continuation<Any?>
        )
        suspend.scope = scope
        return suspend as Continuation<Unit>
    }

    override fun invoke(p1: NewsApi?, p2: Continuation<Any?>): Any? {
        // Runs the new instance from label 0 with a Unit result.
        return (create(p1, p2) as RequestWeatherAlertLambda).invokeSuspend(
            Result.success(Unit)
        )
    }


    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val coroutineScope = COROUTINE_SUSPENDED
        var result = outcome.value
        // label is set to 1 before the API call, so a resumption returns the delivered value
        // instead of calling again. An unexpected label throws IllegalStateException.
        when (label) {
            0 -> {
                outcome.throwOnFailure()
                label = 1
                // A COROUTINE_SUSPENDED result is passed straight up. Anything else falls through
                // and is returned as the alert response.
                result = (scope as NewsApi).getWeatherAlerts(req, this)
                if (result === coroutineScope) return coroutineScope
            }

            1 -> outcome.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result
    }
}
