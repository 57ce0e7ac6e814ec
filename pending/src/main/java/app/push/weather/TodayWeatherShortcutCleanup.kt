package app.push.weather

import android.app.Notification
import android.content.pm.ShortcutManager
import bp.ResultKt
import com.gallatra.android.novanews.NewsApplication
import cp.CollectionsKt
import fp.Continuation
import gp.CoroutineSingletons
import hp.SuspendLambda
import js.CoroutineScope
import js.DelayKt

/**
 * Coroutine body with two states: 0 starts the delay and 1 resumes after it. Both then remove the
 * notification's dynamic shortcut.
 */
class TodayWeatherShortcutCleanup(
    val notification: Notification,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> =
        TodayWeatherShortcutCleanup(
            notification,
            completion as Continuation<Any?>
        ) as Continuation<Unit>

    /**
     * Each invoke makes a fresh copy through create, so every run starts with label 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as TodayWeatherShortcutCleanup).invokeSuspend(
            Unit
        )

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                // The label is set before delay, so a resumption after suspending goes into branch
                // 1.
                label = 1
                // Waits a second before removing the notification's shortcut.
                if (DelayKt.delay(1000L, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> {
                ResultKt.throwOnFailure(result)
            }
            else -> {
                // Any other label means the body was resumed without being started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        try {
            val context = NewsApplication.appContext
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            // If getSystemService returns null, the removal is skipped.
            shortcutManager?.removeDynamicShortcuts(
                CollectionsKt.listOf(notification.shortcutId)
            )
        } catch (_: Throwable) {
            // Failing to remove the shortcut is ignored.
        }
        return Unit
    }
}
