/*
 * Wraps fetchUserPoints as a suspend lambda that takes a CoroutineScope. invoke makes a fresh copy
 * through create, ignoring the scope, and starts it with a success Unit. invokeSuspend rethrows a
 * failed resume value and then returns whatever fetchUserPoints yields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import app.task.fetchUserPoints
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * pushSignInRemind 中获取签到配置的请求，返回 fetchUserPoints 的结果。
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class SignInConfigFetchContinuation(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SignInConfigFetchContinuation(2, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as SignInConfigFetchContinuation).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // The private overload below blocks in runBlocking, so the points result comes back
        // directly and this lambda never reports a suspension.
        return fetchUserPoints(this)
    }
}

/** The compiled lambda's call with itself as the continuation: it runs to its end before it returns. */
private fun fetchUserPoints(frame: Continuation<*>): Any? = runBlocking { fetchUserPoints() }
