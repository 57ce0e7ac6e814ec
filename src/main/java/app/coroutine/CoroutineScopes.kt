package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Scopes built from the contexts that callers combine; the other names are their spellings. */
object CoroutineScopes {
    @JvmStatic
    fun create(first: CoroutineContext, second: CoroutineContext, third: CoroutineContext): CoroutineScope =
        CoroutineScope(first + second + third)

    fun build(first: CoroutineContext, second: CoroutineContext, third: CoroutineContext) =
        create(first, second, third)

    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    fun mainScope(): CoroutineScope = MainScope()
    fun newScope(): CoroutineScope = MainScope()
}
