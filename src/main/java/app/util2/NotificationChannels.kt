package app.util2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Base64
import api.UserCenter
import com.gallatra.android.novanews.model.PushConfig

/**
 * The app's notification channels. A channel fixes sound and vibration once it exists, so a push
 * picks the channel that matches its config.
 */
object NotificationChannels {

    /**
     * Id of the news push channel of one kind: heads-up or not, with or without sound and vibration,
     * such as notification_sound_vibration_max.
     */
    fun channelId(max: Boolean, sound: Boolean, vibrate: Boolean): String =
        "notification" + (if (sound) "_sound" else "") + (if (vibrate) "_vibration" else "") + (if (max) "_max" else "")

    /** The heads-up channel with the config's sound and vibration. */
    fun getHighPriorityChannelId(config: PushConfig): String = channelId(true, config.needSound == 1, config.needVibrate == 1)

    /** The channel that is not heads-up, with the config's sound and vibration. */
    fun getDefaultChannelId(config: PushConfig): String = channelId(false, config.needSound == 1, config.needVibrate == 1)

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

    /** Whether the signed-in user asked for quiet pushes and it is 23:00 to 07:00 now. */
    fun isInDndPeriod(): Boolean =
        UserCenter.getCurrentUser()?.isDNDMode == true && DateUtils.getSecondsOfDay().let { it >= 82800L || it < 25200L }

    /** A link's parameter (deep_link_sub2, args) as sent: Base64 of its UTF-8 text; null if it isn't. */
    fun decode(value: String): String? = try {
        String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        null
    }
}
