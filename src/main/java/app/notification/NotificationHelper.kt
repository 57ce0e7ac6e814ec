package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.util2.NotificationChannels
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.PushConfig
import executor.BackgroundExecutor
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.MainActivity

/**
 * Posts and cancels the app's notifications, creates its push channels and the conversation
 * shortcuts that messaging-style pushes are tied to.
 */
object NotificationHelper {

    /** Creates every news push channel: heads-up or not, each with and without sound and vibration. */
    fun createNotificationChannels(context: Context) {
        for (max in listOf(true, false)) for (sound in listOf(true, false)) for (vibrate in listOf(true, false)) {
            NotificationChannels.createChannel(
                context,
                NotificationChannels.channelId(max, sound, vibrate),
                context.getString(if (max) R.string.push_channel_max else R.string.push_channel_normal),
                if (max) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT,
                !sound,
                vibrate,
            )
        }
    }

    /** Whether the push asks for the heads-up channel. */
    fun hasMaxFlag(config: PushConfig): Boolean = config.maxFlag == 1

    /** Loads a picture at the size of a notification's large icon and hands it on, null when it fails. */
    fun loadSmallBitmap(url: String, callback: (Bitmap?) -> Any?) {
        val resources = NewsApplication.appContext.resources
        loadScaledBitmap(
            resources.getDimension(android.R.dimen.notification_large_icon_width),
            resources.getDimension(android.R.dimen.notification_large_icon_height), url, callback,
        )
    }

    /** Loads a picture scaled to width x height pixels off the main thread and hands it on, null when it fails. */
    fun loadScaledBitmap(width: Float, height: Float, url: String, callback: (Bitmap?) -> Any?) {
        BackgroundExecutor.execute {
            val bitmap = if (url.isEmpty()) null else runCatching {
                Glide.with(NewsApplication.appContext).asBitmap().load(url).submit(width.toInt(), height.toInt()).get()
            }.getOrNull()
            callback(bitmap)
        }
    }

    fun getNotificationColor(context: Context): Int = ContextCompat.getColor(context, R.color.c5)

    fun showNotification(id: Int, notification: Notification) {
        NotificationManagerCompat.from(NewsApplication.appContext).notify(id, notification)
    }

    fun cancelNotification(id: Int) {
        NotificationManagerCompat.from(NewsApplication.appContext).cancel(id)
    }

    /**
     * Publishes a long-lived shortcut for a messaging-style push and returns its id, which the
     * notification names as its conversation; the sender's avatar, or the app logo, is its icon.
     */
    fun createConversationShortcut(context: Context, noticeType: String, userId: Long, title: String, icon: Bitmap?): String {
        val id = "push_${noticeType}_$userId"
        val shortcut = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(title.ifEmpty { context.getString(R.string.App_Name) })
            .setLongLived(true)
            .setIcon(if (icon == null) IconCompat.createWithResource(context, R.drawable.ic_logo) else IconCompat.createWithBitmap(icon))
            .setIntent(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW))
            .build()
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        return id
    }
}
