/*
 * Defers showing a history-today notification, capturing the task, push, news and config up front
 * but reading the bitmap from a shared reference only when invoked.
 */
package app.push.notify

import android.graphics.Bitmap
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import kotlin.jvm.internal.Ref

internal class HistoryTodayPushSend(
    private val task: PushNotifyTask,
    private val fcmPush: FcmPush,
    private val news: News,
    private val pushConfig: PushConfig,
    private val bitmapRef: Ref.ObjectRef<Bitmap?>
) {
    suspend operator fun invoke() {
        // Reading element here picks up any bitmap stored after construction.
        PushNotifyTask.showNotification(task, fcmPush, news, pushConfig, bitmapRef.element)
    }
}
