/*
 * Suspends for one second, then asks the system ShortcutManager to remove the dynamic shortcut
 * whose id the notification carries. If the delay throws, for instance on cancellation, nothing is
 * removed. Any error during removal is swallowed.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.delay

/**
 * 延迟 1 秒后移除通知对应的动态快捷方式，出错则忽略。
 */
class BannedTipShortcutRemover(
    val notification: Notification,
) {

    suspend operator fun invoke() {
        try {
            delay(1000L)
        } catch (throwable: Throwable) {
            return
        }
        try {
            val shortcutManager: ShortcutManager? =
                NewsApplication.appContext.getSystemService(ShortcutManager::class.java)
            shortcutManager?.removeDynamicShortcuts(listOf(notification.shortcutId))
        } catch (throwable2: Throwable) {
            // 忽略异常
        }
    }
}
