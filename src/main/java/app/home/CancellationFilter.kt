/*
 * Exception filter accepting CancellationException and its subclasses, rejecting everything else.
 */
package app.home

import retry.ExceptionFilter
import java.util.concurrent.CancellationException

class CancellationFilter : ExceptionFilter {
    override fun filter(error: Throwable): Boolean = error is CancellationException
}
