/*
 * Suspends the caller while UserIdHolder.blockMediaChange runs for mediaId on the IO dispatcher.
 */
package app.util2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlockMediaChangeCoroutine(private val mediaId: Int) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            UserIdHolder.blockMediaChange(mediaId)
        }
    }
}
