/*
 * Suspend extension that pauses, then makes the activity's sound switch clickable, so it must be
 * called from a coroutine.
 */
package app.callbacks

import app.ui.binding.NotificationSettingsBinding
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import kotlinx.coroutines.delay

/**
 *  等待1秒后可点击sound switch，来自于NewsNotificationSettingsActivity的showSwitchSound
 */
suspend fun NewsNotificationSettingsActivity.switchSoundEnableTask() {
    delay(1000);

    // Throws ClassCastException if the binding is another type.
    val binding = this.binding as NotificationSettingsBinding

    binding.switchSound.isClickable = true
}
