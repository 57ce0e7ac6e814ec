package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * kotlinx.coroutines' launch in the call shape callers use: scope, context and start (null for the
 * defaults), the block, then the mask of defaulted arguments, which the nulls already express.
 */
object CoroutineLauncher {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int = 0
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /** The same with the block as a trailing lambda after the scope and context (MeViewModel's logout). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit): Job =
        launch(scope, context, null, block)
}
