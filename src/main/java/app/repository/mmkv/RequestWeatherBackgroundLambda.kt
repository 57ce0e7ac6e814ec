/*
 * Fetches the weather background list from NewsApi inside a suspend lambda. create places the API
 * receiver in scope on a new instance, and invoke starts it. The state machine uses label 0 for
 * the request and label 1 for the resumption, returning either the direct result or the resumed
 * value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import api.NewsApi
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVWeatherRepository\$Companion\$requestWeatherBackground\$ret\$1", f = "MMKVWeatherRepository.kt", l = [589], m = "invokeSuspend")
@Suppress("EXPOSED_SUPER_CLASS") // SuspendLambda is the compiler's own base of suspend lambdas
class RequestWeatherBackgroundLambda(
    i: Int,
    continuation: Continuation<Any?>?
) : SuspendLambda(
    i,
    continuation
), Function2<NewsApi?, Continuation<Any?>, Any?> {
    @JvmField
    var scope: Any? = null
    @JvmField
    var label: Int = 0

    constructor() : this(0, null) {
        throw NullPointerException()
    }

    /**
     * Builds a separate instance per call, with arity 2 for receiver and continuation.
     */
    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> {
        val suspend = RequestWeatherBackgroundLambda(2, completion as Continuation<Any?>)
        suspend.scope = scope
        return suspend as Continuation<Unit>
    }

    /**
     * The Unit passed here is only checked for failure in the first branch.
     */
    override fun invoke(p1: NewsApi?, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as RequestWeatherBackgroundLambda).invokeSuspend(Result.success(Unit))
    }


    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val coroutineScope = COROUTINE_SUSPENDED
        var result = outcome.value
        // If the call suspends, the next resume arrives with label 1 and simply returns its value
        // after rethrowing any failure.
        when (label) {
            0 -> {
                outcome.throwOnFailure()
                label = 1
                // label changes to 1 before the request. This keeps the resume from repeating the
                // call.
                result = (scope as NewsApi).weatherBackgrounds(this)
                if (result === coroutineScope) return coroutineScope
            }

            1 -> outcome.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result
    }
}
