/*
 * Clears the dynamic shortcut matching a notification's shortcut id once a one-second delay
 * finishes, silently absorbing every failure, including cancellation of the delay.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

internal class LotteryPushShortcutCleanup(private val builder: Notification) {
    suspend operator fun invoke() {
        try {
            delay(1000)
        } catch (ignored: Throwable) {
            // Returning here means a cancelled wait leaves the shortcut in place.
            return
        }
        try {
            val context = NewsApplication.appContext
            val shortcutManager = context.getSystemService(
                ShortcutManager::class.java
            )
            shortcutManager?.removeDynamicShortcuts(listOf(builder.shortcutId))
        } catch (ignored: Throwable) {
        }
    }
}
