/*
 * Runs a suspend block on the main thread while letting a queue decide when its work runs.
 * whenStateAtLeast switches to Dispatchers.Main.immediate and creates a new d0_2 for each call. It
 * builds an l_2 from the receiver, the state, that dispatcher's queue and the parent job, then
 * runs the block on the d0_2. Every runnable the d0_2 dispatches goes through its queue v.
 */
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class d0_2 : CoroutineDispatcher() {
    @JvmField
    val v = e_2()

    /**
     * Both branches offer the block to v.d and then call v.a(); they differ only in whether this
     * happens on the calling thread or is posted through Main.immediate. A full v.d throws
     * IllegalStateException.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val queue = v
        val immediate = Dispatchers.Main.immediate
        // Enqueue directly only when no dispatch is needed and the queue is paused
        if (!immediate.isDispatchNeeded(context) && !queue.b && queue.a) {
            if (!queue.d.offer(block)) {
                throw IllegalStateException("cannot enqueue any more runnables")
            }
            queue.a()
        } else {
            immediate.dispatch(context, Runnable {
                if (!queue.d.offer(block)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.a()
            })
        }
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Delegate the check to Dispatchers.Main.immediate first. Otherwise,
        // dispatch only while the queue cannot run.
        return if (Dispatchers.Main.immediate.isDispatchNeeded(context)) {
            true
        } else {
            val queue = v
            // Reduces to !v.b && v.a, so with v.a true and v.b false this returns true.
            !(queue.b || !queue.a)
        }
    }
}

suspend fun <T> j_2.whenStateAtLeast(state: j_2.b_2, block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main.immediate) {
        // Throws IllegalStateException when the context has no Job.
        val job = coroutineContext[Job] ?: error("when[State] methods should have a parent job")
        val dispatcher = d0_2()
        val controller = l_2(this@whenStateAtLeast, state, dispatcher.v, job)
        // The finally block calls controller.a() even when the block throws or is cancelled.
        try {
            withContext(dispatcher, block)
        } finally {
            controller.a()
        }
    }
}
