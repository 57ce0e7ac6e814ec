/*
 * Waits one second, then removes the dynamic shortcut whose id the held notification carries
 * through the system ShortcutManager; nothing is removed when the manager is unavailable, and any
 * exception on the way is caught and dropped.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

/**
 * 执行犯罪地图推送的 shortcut 延迟清理逻辑。
 */
internal class CrimeMapShortcutJob(
    private val notification: Notification,
    private val reportId: String,
) {

    suspend fun start() {
        try {
            // 延迟 1 秒再清理 shortcut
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
