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
import app.location.CityLocator
import app.util2.NotificationChannels
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.SafetyWarningMessage
import com.gallatra.android.novanews.model.isMessageStyle
import com.gallatra.android.novanews.model.isResident
import com.gallatra.android.novanews.model.isSilentPush
import com.gallatra.android.novanews.model.isSystemStyle
import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import executor.BackgroundExecutor
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.weather.data.WeatherInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
    fun createConversationShortcut(context: Context, shortcutId: String, conversationId: Long, conversationTitle: String, icon: Bitmap?): String {
        val id = "push_${shortcutId}_$conversationId"
        val shortcut = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(conversationTitle.ifEmpty { context.getString(R.string.App_Name) })
            .setLongLived(true)
            .setIcon(if (icon == null) IconCompat.createWithResource(context, R.drawable.ic_logo) else IconCompat.createWithBitmap(icon))
            .setIntent(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW))
            .build()
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        return id
    }

    /** An avatar for a user without a photo: the title's first letter on a circle of the user's colour. */
    fun loadUserAvatar(userId: Long, title: String, callback: (Bitmap?) -> Any?) {
        val bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
        paint.color = AVATAR_COLORS[(userId % AVATAR_COLORS.size).toInt()]
        canvas.drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint)
        paint.color = android.graphics.Color.WHITE
        paint.textSize = AVATAR_SIZE / 2f
        paint.textAlign = android.graphics.Paint.Align.CENTER
        canvas.drawText(title.take(1).uppercase(), AVATAR_SIZE / 2f, AVATAR_SIZE * 0.68f, paint)
        callback(bitmap)
    }

    private const val AVATAR_SIZE = 64
    private val AVATAR_COLORS = intArrayOf(0xFF3F7EF5.toInt(), 0xFF2EAF6F.toInt(), 0xFFF08A24.toInt(), 0xFF9B59D0.toInt())

    /** The header of a news push: its media's name, else the app's. */
    fun notificationTitle(push: FcmPush): String =
        push.mediaName.ifEmpty { NewsApplication.appContext.getString(R.string.App_Name) }

    /** A news push made on the device (a local headline): its media as title, the news title, opening the news. */
    fun buildNewsNotification(context: Context, id: Int, news: News, bitmap: Bitmap?, config: PushConfig, eventFun: String): Notification? =
        buildPush(context, config, news.noticeType, news.mediaName.ifEmpty { context.getString(R.string.App_Name) }, listOf(news.title), bitmap,
            PendingIntentFactory.createNewsDetailIntent(context, false, "", news, eventFun))

    /** The history-today push of one news item. */
    fun buildHistoryTodayNotification(context: Context, news: News, config: PushConfig, bitmap: Bitmap?): Notification? =
        buildPush(context, config, "7", context.getString(R.string.App_TodayInHistory), listOf(news.title), bitmap,
            PendingIntentFactory.createHistoryTodayIntent(context, news))

    /** The morning paper (isPaper) or top news push: one line per item, opening the first. */
    fun buildTopNewsNotification(context: Context, items: ArrayList<News>, config: PushConfig, isPaper: Boolean, pushId: String, eventFun: String): Notification? {
        if (items.isEmpty()) return null
        val title = context.getString(if (isPaper) R.string.push_morning_paper else R.string.push_top_news)
        return buildPush(context, config, if (isPaper) "5" else "6", title, items.map { it.title }, null,
            PendingIntentFactory.createNewsDetailIntent(context, isPaper, pushId, items[0], eventFun))
    }

    /** A safety warning push, titled by its kind. */
    fun buildSafetyWarningNotification(context: Context, message: SafetyWarningMessage?, config: PushConfig, pushId: String, eventFun: String): Notification? {
        if (message == null || message.desc.isEmpty()) return null
        val title = context.getString(when (message.type) {
            1 -> R.string.push_seeking_info
            2 -> R.string.push_wanted
            3 -> R.string.push_missing_child
            else -> R.string.push_safety_warning
        })
        return buildPush(context, config, "27", title, listOf(message.desc), null,
            PendingIntentFactory.createSafetyWarningIntent(context, pushId, eventFun, message.type, message.id))
    }

    /** Today's weather push: the current city's weather now as title, the next hours one a line. */
    fun buildWeatherNotification(context: Context, weather: WeatherInfo, hourly: List<WeatherInfo?>?, config: PushConfig, push: FcmPush, eventFun: String): Notification? {
        fun line(info: WeatherInfo, prefix: String) = listOf(prefix, info.main?.getTempWithUnit().orEmpty(), info.weather?.getMainDesc(context).orEmpty()).filter { it.isNotEmpty() }.joinToString(" ")
        val title = line(weather, CityLocator.getCurrentCity().displayCityName)
        val lines = hourly.orEmpty().filterNotNull().take(5).map { line(it, SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it.dt * 1000))) }
        return buildPush(context, config, push.noticeType, title, lines.ifEmpty { listOf(title) }, null, PendingIntentFactory.createFcmIntent(context, 10005, push, eventFun))
    }

    /** The coming weather's push: as today's, under its own event name. */
    fun buildWeatherFutureNotification(context: Context, weather: WeatherInfo, upcoming: List<WeatherInfo?>?, config: PushConfig, push: FcmPush): Notification? =
        buildWeatherNotification(context, weather, upcoming, config, push, "New_Weather_Future")

    /** A push on comments of a news item: the item's title and its hot comment, opening its comments. */
    fun buildCommentNotification(context: Context, push: FcmPush, image: Bitmap?, config: PushConfig, eventFun: String, largeIcon: Bitmap?): Notification? =
        buildPush(context, config, push.noticeType, push.title, listOf(push.hotComment.ifEmpty { push.content }), largeIcon ?: image,
            PendingIntentFactory.createFcmIntent(context, push.noticeId, push, eventFun))

    /**
     * A push on the config's channel: a conversation in messaging style, else the title with its
     * lines (several lines in inbox style) and the picture as large icon.
     */
    private fun buildPush(context: Context, config: PushConfig, noticeType: String, title: String, lines: List<String>, picture: Bitmap?, intent: PendingIntent?): Notification? = runCatching {
        createNotificationChannels(context)
        val channelId = if (hasMaxFlag(config)) NotificationChannels.getHighPriorityChannelId(config) else NotificationChannels.getDefaultChannelId(config)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notice).setColor(getNotificationColor(context)).setAutoCancel(true)
            .setSilent(config.isSilentPush).setGroup("push_" + System.currentTimeMillis()).setTicker(title)
            .setContentTitle(title).setContentText(lines.firstOrNull()).setContentIntent(intent)
        if (config.isMessageStyle && !config.isSystemStyle) {
            val shortcutId = createConversationShortcut(context, noticeType, 0L, title, picture)
            val person = Person.Builder().setKey(shortcutId).setName(title).setImportant(true)
                .setIcon(if (picture == null) IconCompat.createWithResource(context, R.drawable.ic_logo) else IconCompat.createWithBitmap(picture)).build()
            val style = NotificationCompat.MessagingStyle(person).setConversationTitle(title)
            lines.forEach { style.addMessage(it, System.currentTimeMillis(), person) }
            builder.addPerson(person).setShortcutId(shortcutId).setCategory(Notification.CATEGORY_MESSAGE).setStyle(style)
        } else {
            if (picture != null) builder.setLargeIcon(picture)
            if (lines.size > 1) builder.setStyle(NotificationCompat.InboxStyle().also { s -> lines.forEach { s.addLine(it) } })
            else builder.setStyle(NotificationCompat.BigTextStyle().bigText(lines.firstOrNull()))
        }
        builder.build().apply { if (config.isResident) flags = flags or Notification.FLAG_ONGOING_EVENT }
    }.getOrNull()
}
