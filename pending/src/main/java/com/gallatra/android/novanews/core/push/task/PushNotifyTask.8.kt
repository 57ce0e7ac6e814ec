package com.gallatra.android.novanews.core.push.task

import android.app.Notification
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import api.UserCenter
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import app.push.local.LocalPushTask
import app.push.notify.DailyNewsShortcutCleanup
import app.push.notify.EarthquakePushShortcutCleanup
import app.push.notify.LotteryPushShortcutCleanup
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NotificationChannels
import app.util2.PreferenceStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.LotteryItemMessage
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushEarthquakeMessage
import fcm.FcmNotifyManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

class PushNotifyTask {
    val sender = LocalPushTask()
    private val pendingIds = LinkedBlockingQueue<Int>(100)
    private val counter: AtomicInteger = AtomicInteger(0)

    suspend fun showNewsPush(items: ArrayList<News>, config: PushConfig, isPaper: Boolean, message: FcmPush, eventFun: String) {
        config.pushType
        Thread.currentThread().name
        val context = NewsApplication.appContext
        val notification: Notification = NotificationHelper.buildTopNewsNotification(
            context,
            items,
            config,
            isPaper,
            message.pushId,
            eventFun
        ) ?: return
        FcmNotifyManager.trimNotifications()
        // A fixed id means each news push replaces the previous one still shown under 10007.
        NotificationHelper.showNotification(10007, notification)
        PreferenceStore.saveConfig(config, "key_daily_paper_config")
        val showTime = System.currentTimeMillis()
        if (isPaper) {
            PreferenceStore.putString("last_morning_paper_show_date", DateUtils.formatDate(showTime))
        } else {
            PreferenceStore.putString("last_hot_news_push_show_date", DateUtils.formatDate(showTime))
        }
        // The preference key for the last show time depends on whether this is the morning paper
        // or a hot news push.
        val lastPushKey = if (isPaper) "last_morning_paper_push_show_time" else "last_hot_news_push_show_time"
        sender.afterPushToDo(message.noticeType, config, lastPushKey, eventFun, 10007, notification)
        DateUtils.formatDateTime(showTime)
        FcmNotifyManager.deleteByNoticeType(message.noticeType)
        addShowCount(1)
        if (message.isMessageStyle) {
            NewsCoroutineScopes.mainScope.launch(block = DailyNewsShortcutCleanup(notification))
        }
    }
    suspend fun showEarthquakePush(message: PushEarthquakeMessage?, config: PushConfig, pushId: String, noticeType: String, eventFun: String) {
        val context = NewsApplication.appContext
        // Every build step sits inside this try, so any throw, a null message or an empty title or
        // item list all yield null and go to the failure branch below.
        val notification = (if (message == null) null else try {
            val title = if (message.place.isEmpty()) {
                "${context.getString(R.string.App_JP_Earthquake7)}"
            }else{
                "${context.getString(R.string.App_JP_Earthquake7)} (${message.place})"
            }
            val items = mutableListOf<String>()
            items.add("${context.getString(R.string.App_JP_Earthquake9)}：${message.time}")
            // Level, magnitude, depth and coordinates are added only when the message has an id.
            // Otherwise the body holds just the time line.
            if (message.id.isNotEmpty()) {
                items.add("${context.getString(R.string.App_JP_Earthquake1)}：${message.level}")
                items.add("${context.getString(R.string.App_JP_Earthquake3)}：${message.magnitude}")
                items.add("${context.getString(R.string.App_JP_Earthquake4)}：${message.depth}")
                items.add("${context.getString(R.string.App_JP_Earthquake5)}：${message.lat}, ${message.lon}")
            }
            if (title.isNotEmpty() && items.isNotEmpty()) {
                NotificationHelper.createNotificationChannels(NewsApplication.appContext)
                val channelId = if (NotificationHelper.hasMaxFlag(config)) {
                    NotificationChannels.channelIdMax(config)
                } else {
                    NotificationChannels.channelIdNormal(config)
                }
                val contentIntent = PendingIntentFactory.createEarthquakeIntent(
                    context,
                    pushId,
                    eventFun,
                    message.id
                )
                val isMessageStyle = config.isMessageStyle
                val builder: NotificationCompat.Builder = NotificationCompat.Builder(NewsApplication.appContext, channelId)
                builder.setSmallIcon(R.drawable.ic_notice)
                builder.setColor(NotificationHelper.getNotificationColor(context))
                val user = UserCenter.getCurrentUser()
                // Do-not-disturb users get a silent push between 23:00 and 07:00
                if (user?.isDNDMode == true) {
                    val seconds = DateUtils.getSecondsOfDay()
                    // 82800 is 23 × 3600 and 25200 is 7 × 3600, so the quiet window is seconds
                    // 82800 to 86399 plus 0 to 25199, wrapping past midnight. Outside that window
                    // a DND user falls back to the config's silent flag.
                    if (82800 <= seconds && seconds < 86400 || 0 <= seconds && seconds < 25200) {
                        builder.setSilent(true)
                    } else {
                        if (config.isSilentPush) builder.setSilent(true)
                    }
                } else {
                    if (config.isSilentPush) builder.setSilent(true)
                }
                builder.setAutoCancel(true)
                // The group key comes from the current millisecond, so a push is not bundled with
                // earlier ones.
                builder.setGroup("push_${System.currentTimeMillis()}")
                builder.setTicker(title)
                val avatar = R.drawable.earchquake
                // The bitmap load blocks until done. Any error gives null, and the person icon
                // then falls back to ic_logo while the large icon is left unset.
                val largeIcon = try {
                    Glide.with(context).asBitmap()
                        .load(avatar)
                        .submit(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                        .get()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                if (isMessageStyle) {
                    val text = items.joinToString("\n") {
                        it
                    }
                    // With no signed-in user the shortcut is created for user id 0.
                    val userId = UserCenter.getCurrentUser()?.id ?: 0L
                    val shortcutId = NotificationHelper.createConversationShortcut(
                        context,
                        "28",
                        userId,
                        title,
                        largeIcon
                    )
                    val personBuilder = Person.Builder().setKey(shortcutId).setName(title).setImportant(true)
                    if (largeIcon == null) {
                        personBuilder.setIcon(IconCompat.createWithResource(context, R.drawable.ic_logo))
                    } else {
                        personBuilder.setIcon(IconCompat.createWithBitmap(largeIcon))
                    }
                    val person = personBuilder.build()
                    val style = NotificationCompat.MessagingStyle(person)
                        .setGroupConversation(false)
                        .setConversationTitle(title)
                    style.addMessage(NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), person))
                    builder.addPerson(person)
                    builder.setCategory(Notification.CATEGORY_MESSAGE)
                    builder.setShortcutId(shortcutId)
                    builder.setStyle(style)
                    builder.setSmallIcon(R.drawable.ic_notice)
                } else {
                    largeIcon?.let {
                        builder.setLargeIcon(it)
                    }
                    builder.setContentTitle(title)
                    builder.setContentText(items.firstOrNull())
                    val inboxStyle = NotificationCompat.InboxStyle()
                    // Caps the inbox at six lines. This builder adds at most five: the time line
                    // plus four detail lines.
                    items.take(6).forEach {
                        inboxStyle.addLine(it)
                    }
                    builder.setStyle(inboxStyle)
                }
                builder.setContentIntent(contentIntent)
                val notification = builder.build()
                // Resident pushes get the ongoing flag, which stops the user from swiping them
                // away.
                if (config.isResident)
                    notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
                notification
            }else{
                null
            }
        }catch (e: Throwable) {
            e.toString()
            null
        }) ?: kotlin.run {
            EventTracker.logEvent("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", pushId, "Code", "${FcmNotifyManager.noticeType1}")
            finishShow(this)
            return
        }
        FcmNotifyManager.trimNotifications()
        // The earthquake push uses id 10020, so a newer one replaces the one on screen.
        NotificationHelper.showNotification(10020, notification)
        FcmNotifyManager.deleteByNoticeType(noticeType)
        // The show is counted only after the notification has been posted.
        addShowCount(1)
        PreferenceStore.saveConfig(config, "key_daily_paper_config")
        sender.afterPushToDo(noticeType, config, "key_last_push_earthquake_time", eventFun, 10020, notification)
        // A conversation shortcut was created only in message style, so its cleanup is launched
        // only then.
        if (config.isMessageStyle)
            NewsCoroutineScopes.mainScope.launch(block = EarthquakePushShortcutCleanup(notification))
        finishShow(this)
    }
    suspend fun showLotteryPush(highDatas: List<LotteryItemMessage>?, config: PushConfig, pushId: String, noticeType: String, eventFun: String) {
        val context = NewsApplication.appContext
        val notification = NotificationHelper.run {
            // A null or empty list leaves only the run block with null, which leads to the failure
            // branch rather than returning from the function.
            if (highDatas.isNullOrEmpty()) return@run null
            try {
                // Highest jackpot first, ties broken by the higher round, then keep two. Jackpots
                // 5, 5, 3 with rounds 10, 12, 9 keep round 12 and then round 10.
                val list = highDatas.sortedWith(
                    compareByDescending<LotteryItemMessage> { it.jackPot }.thenByDescending { it.roundNumber }
                ).take(2)
                // One of six title strings is picked at random on each show.
                val title = context.getString(
                    arrayOf(
                        R.string.App_BR_LotteryPush1, R.string.App_BR_LotteryPush2, R.string.App_BR_LotteryPush3,
                        R.string.App_BR_LotteryPush4, R.string.App_BR_LotteryPush5, R.string.App_BR_LotteryPush6
                    ).random()
                )
                createNotificationChannels(NewsApplication.appContext)
                val channelId = if (hasMaxFlag(config)) {
                    NotificationChannels.channelIdMax(config)
                } else {
                    NotificationChannels.channelIdNormal(config)
                }
                val contentIntent = PendingIntentFactory.createDailyIntent(
                    context,
                    pushId,
                    eventFun
                )
                val isMessageStyle = config.isMessageStyle
                val builder: NotificationCompat.Builder = NotificationCompat.Builder(NewsApplication.appContext, channelId)
                builder.setSmallIcon(R.drawable.ic_notice)
                builder.setColor(getNotificationColor(context))
                val user = UserCenter.getCurrentUser()
                // Do-not-disturb users get a silent push between 23:00 and 07:00
                if (user?.isDNDMode == true) {
                    val seconds = DateUtils.getSecondsOfDay()
                    // Same quiet window as the earthquake push: 82800 (23:00) up to the end of the
                    // day, and 0 up to 25200 (07:00).
                    if (82800 <= seconds && seconds < 86400 || 0 <= seconds && seconds < 25200) {
                        builder.setSilent(true)
                    } else {
                        if (config.isSilentPush) builder.setSilent(true)
                    }
                } else {
                    if (config.isSilentPush) builder.setSilent(true)
                }
                builder.setAutoCancel(true)
                builder.setGroup("push_${System.currentTimeMillis()}")
                builder.setTicker(title)
                val lottery = R.drawable.lottery
                // Blocking load; on error the icon is null and the fallback paths below are used.
                val largeIcon = try {
                    Glide.with(context).asBitmap()
                        .load(lottery)
                        .submit(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                        .get()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                if (isMessageStyle) {
                    // The top entries go one per line, then the footer line is appended.
                    val text = list.joinToString("\n", "") {
                        it.pushMessage(context)
                    }.plus("\n").plus(context.getString(R.string.App_BR_LotteryPush7))
                    val userId = UserCenter.getCurrentUser()?.id ?: 0L
                    val shortcutId = createConversationShortcut(
                        context,
                        "29",
                        userId,
                        title,
                        largeIcon
                    )
                    val personBuilder = Person.Builder().setKey(shortcutId).setName(title).setImportant(true)
                    if (largeIcon == null) {
                        personBuilder.setIcon(IconCompat.createWithResource(context, R.drawable.ic_logo))
                    } else {
                        personBuilder.setIcon(IconCompat.createWithBitmap(largeIcon))
                    }
                    val person = personBuilder.build()
                    val style = NotificationCompat.MessagingStyle(person)
                        .setGroupConversation(false)
                        .setConversationTitle(title)
                    style.addMessage(NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), person))
                    builder.addPerson(person)
                    builder.setCategory(Notification.CATEGORY_MESSAGE)
                    builder.setShortcutId(shortcutId)
                    builder.setStyle(style)
                    builder.setSmallIcon(R.drawable.ic_notice)
                } else {
                    largeIcon?.let {
                        builder.setLargeIcon(it)
                    }
                    val foot = context.getString(R.string.App_BR_LotteryPush7)
                    builder.setContentTitle(title)
                    builder.setContentText(title)
                    val inboxStyle = NotificationCompat.InboxStyle()
                    list.forEach {
                        inboxStyle.addLine(it.pushMessage(context))
                    }
                    inboxStyle.addLine(foot)
                    builder.setStyle(inboxStyle)
                }
                builder.setContentIntent(contentIntent)
                val notification = builder.build()
                if (config.isResident)
                    notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
                notification
            }catch (e: Throwable) {
                e.toString()
                null
            }
        } ?: kotlin.run {
            EventTracker.logEvent("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", pushId, "Code", "${FcmNotifyManager.noticeType1}")
            finishShow(this)
            return
        }
        FcmNotifyManager.trimNotifications()
        // The lottery push uses id 10019, separate from the news and earthquake ids.
        NotificationHelper.showNotification(10019, notification)
        FcmNotifyManager.deleteByNoticeType(noticeType)
        addShowCount(1)
        sender.afterPushToDo(
            noticeType, config, "key_last_push_lottery_time", eventFun,
            10019, notification)
        // Matches the shortcut created for message style above.
        if (config.isMessageStyle)
            NewsCoroutineScopes.mainScope.launch(block = LotteryPushShortcutCleanup(notification))
        finishShow(this)
    }

    companion object {
        /**
         * One shared instance, so every caller uses the same sender.
         */
        val instance = PushNotifyTask()
    }
}
