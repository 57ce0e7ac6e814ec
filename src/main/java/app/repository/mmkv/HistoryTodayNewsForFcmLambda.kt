/*
 * Suspend lambda that runs a single NewsApi call for today-in-history news. create builds a fresh
 * instance that keeps the NewsApi receiver in scope. invoke then starts it. invokeSuspend either
 * returns the API result directly or suspends, and on resume returns the delivered value. label
 * moves from 0 to 1 and is never reused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository.mmkv

import api.NewsApi
import java.util.HashMap
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVNewsRepository\$getHistoryTodayNewsForFcm\$ret\$1", f = "MMKVNewsRepository.kt", l = [282], m = "invokeSuspend")
@Suppress("EXPOSED_SUPER_CLASS") // SuspendLambda is the compiler's own base of suspend lambdas
class HistoryTodayNewsForFcmLambda(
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
     * Arity 2 matches the receiver plus continuation. The receiver is stored in scope, and
     * invokeSuspend casts it back to NewsApi.
     */
    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> {
        val suspend = HistoryTodayNewsForFcmLambda(2, completion as Continuation<Any?>)
        suspend.scope = scope
        return suspend as Continuation<Unit>
    }

    override fun invoke(p1: NewsApi?, p2: Continuation<Any?>): Any? {
        // Starts a fresh instance with a Unit success, so the first invokeSuspend takes the label
        // 0 branch.
        return (create(p1, p2) as HistoryTodayNewsForFcmLambda).invokeSuspend(Result.success(Unit))
    }


    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val coroutineScope = COROUTINE_SUSPENDED
        var result = outcome.value
        // label 1 is set before the call, so a later resume lands in the second branch. There it
        // rethrows any failure or returns the resumed value. Any other label means a resume
        // arrived before the lambda was started.
        when (label) {
            0 -> {
                outcome.throwOnFailure()
                label = 1
                // Passes an empty query map. If the call finishes without suspending, its value is
                // returned at once.
                result = (scope as NewsApi).getHistoryTodayNews(HashMap<String, Int>(), this)
                if (result === coroutineScope) return coroutineScope
            }

            1 -> outcome.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result
    }
}
