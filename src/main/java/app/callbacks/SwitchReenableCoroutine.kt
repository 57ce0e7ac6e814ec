/*
 * Waits one second, then makes the given switch clickable again.
 */
package app.callbacks

import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.delay

class SwitchReenableCoroutine(private val switchView: SwitchCompat) {
    suspend fun reenable() {
        delay(1000L)
        switchView.isClickable = true
    }
}
