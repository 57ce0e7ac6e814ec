/*
 * Must run inside a coroutine, and the switch stays unclickable until the delay ends.
 */
package app.callbacks

import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.delay

/**
 *  等待1秒后可点击switch，来自于NewsNotificationSettingsActivity的showTodayHistory
 */
suspend fun SwitchCompat.switchEnableTask() {
    delay(1000);
    this.isClickable = true
}
