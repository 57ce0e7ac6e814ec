package app.popup

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The post-success tip shown a moment after the reader's content went out (kind 2: a comment that
 * posts the reader's content), as a block that a scope launches.
 */
class ShowDelayPopContinuation(private val kind: Int, private val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = PostSuccessTipPop.showDelayPop()
}
