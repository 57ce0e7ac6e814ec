/*
 * Suspends for one second, then asks the system shortcut manager to drop the shortcut whose id the
 * notification carries, and skips the removal if cancelled during the wait.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

// 历史上的今天推送：延迟 1 秒后移除该通知对应的动态快捷方式。
class PushHistoryTodayCleanup(private val notification: Notification) {
    suspend operator fun invoke() {
        try {
            delay(1000)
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
