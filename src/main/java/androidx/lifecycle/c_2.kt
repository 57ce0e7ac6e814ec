/*
 * A coroutine scope over a given context that can be closed: close cancels the context's Job with
 * no cause, which also cancels its children. If the context has no Job, close does nothing.
 */
package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class c_2(
    override val coroutineContext: CoroutineContext
) : Closeable, CoroutineScope {

    override fun close() {
        coroutineContext.cancel(null)
    }
}
