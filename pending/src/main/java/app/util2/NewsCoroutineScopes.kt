package app.util2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object NewsCoroutineScopes {
    fun runAfterDelay(delayMillis: Long, onEnd: () -> Unit) {
        try {
            // A zero or negative delay runs onEnd at once on the caller's thread; any exception
            // here, even from that onEnd, is only printed.
            if (delayMillis <= 0) onEnd() else w5.f_2.c(delayMillis)
                .b(OnEndCallback(onEnd), w5.f_2.f)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    val exceptionHandler = NewsCoroutineExceptionHandler(CoroutineExceptionHandler)

    /**
     * SupervisorJob keeps one failed child from cancelling the others; uncaught failures are
     * logged.
     */
    val backgroundScope: CoroutineScope =
        CoroutineScope(exceptionHandler + SupervisorJob() + Dispatchers.IO)
    val mainScope: CoroutineScope = CoroutineScope(exceptionHandler + SupervisorJob() + Dispatchers.Main)

    class NewsCoroutineExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logError("NewsCoroutineError", exception)
        }
    }
}
