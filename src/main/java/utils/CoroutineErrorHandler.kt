package utils

import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.CoroutineExceptionHandler

/** The app's coroutine exception handler, added to a coroutine's context: uncaught failures are logged. */
internal object CoroutineErrorHandler : CoroutineExceptionHandler by NewsCoroutineScopes.exceptionHandler {
    val handler get() = this
}
