package app.util2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Base64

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

    /** A link's parameter (deep_link_sub2, args) as sent: Base64 of its UTF-8 text; null if it isn't. */
    fun decode(value: String): String? = try {
        String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        null
    }
}
