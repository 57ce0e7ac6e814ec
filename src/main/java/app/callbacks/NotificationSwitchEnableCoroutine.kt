/*
 * Suspends for one second, then makes the given switch clickable again.
 */
package app.callbacks

import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.delay

/** 延迟 1 秒后恢复开关的可点击状态。 */
class NotificationSwitchEnableCoroutine(val switchView: SwitchCompat) {
    suspend fun run() { delay(1000L); switchView.isClickable = true }
}
