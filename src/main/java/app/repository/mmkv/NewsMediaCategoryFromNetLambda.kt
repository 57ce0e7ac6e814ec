/*
 * Wraps the NewsApi media-category fetch as a suspend lambda taking the API as its receiver.
 * create copies the receiver into scope on a new instance, and invoke runs it from label 0. A
 * suspending fetch returns COROUTINE_SUSPENDED, and the later resume takes the label 1 branch.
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

@DebugMetadata(c = "com.gallatra.android.novanews.repository.mmkv.MMKVNewsRepository\$getNewsMediaCategoryFromNet\$ret\$1", f = "MMKVNewsRepository.kt", l = [598], m = "invokeSuspend")
@Suppress("EXPOSED_SUPER_CLASS") // SuspendLambda is the compiler's own base of suspend lambdas
class NewsMediaCategoryFromNetLambda(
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
     * Each call gets its own instance, so concurrent uses never share scope or label.
     */
    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> {
        val suspend = NewsMediaCategoryFromNetLambda(2, completion as Continuation<Any?>)
        suspend.scope = scope
        return suspend as Continuation<Unit>
    }

    /**
     * Begins execution with Unit, which the label 0 branch checks and ignores.
     */
    override fun invoke(p1: NewsApi?, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as NewsMediaCategoryFromNetLambda).invokeSuspend(Result.success(Unit))
    }


    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val coroutineScope = COROUTINE_SUSPENDED
        var result = outcome.value
        // Two states: 0 issues the request and 1 handles its resumption. A Result failure at
        // either point is rethrown by throwOnFailure.
        when (label) {
            0 -> {
                outcome.throwOnFailure()
                label = 1
                // label is already 1 here, so if the fetch suspends, the resume goes to the right
                // branch. A direct result skips suspension and is returned below.
                result = (scope as NewsApi).getMediaCategories(this)
                if (result === coroutineScope) return coroutineScope
            }

            1 -> outcome.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result
    }
}
