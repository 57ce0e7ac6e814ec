/*
 * Wraps a two-thread scheduled pool; execute, post and schedule all hand their tasks to that same
 * pool.
 */
package executor

import java.util.concurrent.Executor
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Runs tasks on the app's background threads, now or after a delay. */
object BackgroundExecutor : Executor {

    /**
     * At most two tasks run at once; any further ones wait in the queue until a thread is free.
     */
    private val executor = ScheduledThreadPoolExecutor(2)

    @JvmStatic
    fun getInstance(): BackgroundExecutor = this

    override fun execute(command: Runnable) = executor.execute(command)

    fun post(command: Runnable) = execute(command)

    @JvmStatic
    fun schedule(command: Runnable, delay: Long, unit: TimeUnit): RunnableScheduledFuture<*> =
        executor.schedule(command, delay, unit) as RunnableScheduledFuture<*>
}
