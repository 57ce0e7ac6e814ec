/*
 * Holds process-wide coroutine scopes that share one logging exception handler, plus a helper that
 * runs a callback after a Bolts delay. The many getters are aliases: each returns either the
 * single handler or the single IO scope, so work launched through any of them shares the same
 * supervisor job.
 */
package app.util2

import android.util.Log
import com.facebook.bolts.Task
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object NewsCoroutineScopes {
    fun runAfterDelay(delayMillis: Long, onEnd: () -> Unit) {
        try {
            // With a zero or negative delay, onEnd runs at once on the calling thread; otherwise
            // the continuation is scheduled on Bolts' UI-thread executor.
            if (delayMillis <= 0) onEnd() else Task.delay(delayMillis)
                .continueWith(OnEndCallback(onEnd), Task.UI_THREAD_EXECUTOR)
        } catch (throwable: Throwable) {
            // An exception thrown while scheduling is only printed and not rethrown, so the caller
            // gets no signal and onEnd may never run.
            throwable.printStackTrace()
        }
    }

    /**
     * Keying the element with CoroutineExceptionHandler's companion Key makes coroutines find it
     * as their exception handler.
     */
    @JvmField
    val exceptionHandler = NewsCoroutineExceptionHandler(CoroutineExceptionHandler)
    /**
     * Every alias below returns the same handler instance.
     */
    val errorHandler get() = exceptionHandler
    val handler get() = exceptionHandler
    val context get() = exceptionHandler
    val baseContext get() = exceptionHandler
    val scopeContext get() = exceptionHandler
    val shared get() = exceptionHandler

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope, and the
     * failure goes to exceptionHandler instead.
     */
    val backgroundScope: CoroutineScope =
        CoroutineScope(exceptionHandler + SupervisorJob() + Dispatchers.IO)
    @JvmField
    val mainScope: CoroutineScope = CoroutineScope(exceptionHandler + SupervisorJob() + Dispatchers.Main)
    /**
     * These aliases all return backgroundScope, the IO scope, not a separate scope.
     */
    val appScope get() = backgroundScope
    val ioScope get() = backgroundScope
    val scope get() = backgroundScope
    val workScope get() = backgroundScope
    val taskScope get() = backgroundScope
    val shortcutScope get() = backgroundScope
    val delayedTaskScope get() = backgroundScope

    fun getMainScope() = mainScope

    class NewsCoroutineExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The exception is only logged under the tag NewsCoroutineError; it is not rethrown.
            Log.e("NewsCoroutineError", exception.toString(), exception)
        }
    }
}
