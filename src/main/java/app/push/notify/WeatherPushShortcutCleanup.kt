/*
 * Suspends for one second, then removes the dynamic shortcut named by the notification's shortcut
 * id, and does nothing if cancelled during the wait.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

// 天气预警推送：延迟 1 秒后移除该通知对应的动态快捷方式。
class WeatherPushShortcutCleanup(private val notification: Notification) {
    suspend operator fun invoke() {
        try {
            delay(1000L)
        } catch (_: Throwable) {
            return
        }
        try {
            val shortcutManager = NewsApplication.appContext
                .getSystemService(ShortcutManager::class.java)
            // A null shortcut manager makes this a no-op, and any thrown error is swallowed, so
            // invoke does not throw.
            shortcutManager?.removeDynamicShortcuts(listOf(notification.shortcutId))
        } catch (_: Throwable) {
        }
    }
}
