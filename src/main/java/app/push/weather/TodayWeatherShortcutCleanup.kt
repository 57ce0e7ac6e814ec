package app.push.weather

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

/**
 * Waits a second, then removes the notification's dynamic shortcut.
 */
internal class TodayWeatherShortcutCleanup(val notification: Notification) {
    suspend operator fun invoke() {
        // Waits a second before removing the notification's shortcut.
        delay(1000L)
        try {
            val context = NewsApplication.appContext
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            // If getSystemService returns null, the removal is skipped.
            shortcutManager?.removeDynamicShortcuts(
                listOf(notification.shortcutId)
            )
        } catch (_: Throwable) {
            // Failing to remove the shortcut is ignored.
        }
    }
}
