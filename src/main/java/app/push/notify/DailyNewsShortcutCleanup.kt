/*
 * Waits one second, then removes the dynamic shortcut whose id matches the given notification's
 * shortcut id; every Throwable in either step is caught, so invoking it never throws.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

internal class DailyNewsShortcutCleanup(private val notification: Notification) {
    suspend operator fun invoke() {
        try {
            delay(1000)
        } catch (ignored: Throwable) {
            // Cancellation or failure during the wait skips the removal.
            return
        }
        try {
            val context = NewsApplication.appContext
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            shortcutManager?.removeDynamicShortcuts(listOf(notification.shortcutId))
        } catch (ignored: Throwable) {
        }
    }
}
