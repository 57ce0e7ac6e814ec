/*
 * Suspends for 400 ms, then dismisses the given popup from a coroutine launched on a new
 * MainScope.
 */
package app.popup

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeepLinkDelayedClose(
    private val popup: DeepLinkNewsPop
) {
    suspend fun close() {
        delay(400L)
        MainScope().launch {
            popup.dismiss()
        }
    }
}
