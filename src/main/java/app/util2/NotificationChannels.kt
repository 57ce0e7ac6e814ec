package app.util2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/**
 * The app's notification channels. A channel fixes sound and vibration once it exists, so a push
 * picks the channel that matches its config.
 */
object NotificationChannels {

    /** Id of the news push channel of one kind: heads-up or not, with or without sound and vibration. */
    fun channelId(max: Boolean, sound: Boolean, vibrate: Boolean): String =
        (if (max) "push_max" else "push_normal") + (if (sound) "_sound" else "") + (if (vibrate) "_vibrate" else "")

    /**
     * Creates the channel if it does not exist yet and returns its id. The mute choice only counts
     * on creation: an existing channel keeps its sound and vibration.
     */
    fun createChannel(context: Context, id: String, name: String, importance: Int, mute: Boolean, vibrate: Boolean = !mute): String {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(id) ?: NotificationChannel(id, name, importance).apply {
            if (mute) setSound(null, null)
            enableVibration(vibrate)
        }
        channel.setShowBadge(true)
        manager.createNotificationChannel(channel)
        return id
    }
}
