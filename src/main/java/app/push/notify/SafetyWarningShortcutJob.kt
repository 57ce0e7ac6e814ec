/*
 * Waits one second, then removes the dynamic shortcut named by the held notification's shortcut id
 * through the system ShortcutManager; nothing happens when the manager is unavailable, and any
 * exception is caught and ignored.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

/**
 * 安全预警 FCM Shortcut 清理延迟任务。
 *
 * 延迟 1 秒后移除 dynamic shortcuts。
 */
internal class SafetyWarningShortcutJob(
    private val notification: Notification
) {

    suspend fun start() {
        try {
            delay(1000)
            val shortcutManager = NewsApplication.appContext
                .getSystemService(ShortcutManager::class.java)
            if (shortcutManager != null) {
                val ids = notification.shortcutId
                shortcutManager.removeDynamicShortcuts(listOf(ids))
            }
        } catch (e: Throwable) {
            // 清理失败时忽略
        }
    }
}
