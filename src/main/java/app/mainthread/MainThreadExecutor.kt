/*
 * Queues each task on a main-looper Handler, so it runs later on the main thread, even when posted
 * from it.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs tasks on the main thread. */
object MainThreadExecutor : Executor {

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getInstance(): MainThreadExecutor = this

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    fun post(command: Runnable) = execute(command)
}
