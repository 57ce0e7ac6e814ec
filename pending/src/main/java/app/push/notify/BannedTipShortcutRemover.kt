@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 延迟 1 秒后移除通知对应的动态快捷方式，出错则忽略。
 */
class BannedTipShortcutRemover(
    val notification: Notification,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return BannedTipShortcutRemover(notification, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as BannedTipShortcutRemover).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        try {
            // If the one-second delay throws, the coroutine ends early and the shortcut is left in
            // place.
            suspend { delay(1000L) }.startCoroutineUninterceptedOrReturn(this)
        } catch (throwable: Throwable) {
            return Unit
        }
        try {
            // getSystemService can return null, and the safe call then skips removal.
            val shortcutManager: ShortcutManager? =
                NewsApplication.appContext.getSystemService(ShortcutManager::class.java)
            // Only the notification's own shortcutId is removed; other dynamic shortcuts stay.
            shortcutManager?.removeDynamicShortcuts(listOf(notification.shortcutId))
        } catch (throwable2: Throwable) {
            // 忽略异常
        }
        return Unit
    }
}
