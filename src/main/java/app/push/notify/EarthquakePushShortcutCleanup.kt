/*
 * After a one-second suspend, deletes the app's dynamic shortcut named by the notification's
 * shortcut id, ignoring any Throwable so this cleanup never fails the calling coroutine.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

internal class EarthquakePushShortcutCleanup(private val notification: Notification) {
    suspend operator fun invoke() {
        try {
            delay(1000)
        } catch (ignored: Throwable) {
            return
        }
        try {
            val context = NewsApplication.appContext
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            // With no ShortcutManager available, the safe call makes this a no-op.
            shortcutManager?.removeDynamicShortcuts(listOf(notification.shortcutId))
        } catch (ignored: Throwable) {
        }
    }
}
