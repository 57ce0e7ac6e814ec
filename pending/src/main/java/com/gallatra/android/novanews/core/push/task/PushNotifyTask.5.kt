package com.gallatra.android.novanews.core.push.task

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.text.SpannableStringBuilder
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import app.locale.LocaleManager
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import app.push.data.NewsAnalyticsHelper
import app.push.local.LocalPushTask
import app.push.notify.CrimeMapShortcutJob
import app.repository.db.DbNewsRepository
import app.repository.mmkv.HistoryTodayRepository
import app.resources.DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.BitmapUtils
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NotificationChannels
import app.util2.NewsTextUtils
import app.util2.PreferenceStore
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.tencent.mmkv.MMKV
import display.ShowPushTask
import fcm.FcmNotifyManager
import ui.callbacks.CrimeCategoryMap2
import api.UserCenter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

/**
 * Holds one shared instance through getInstance(). Its flags are plain vars with no locking.
 */
class PushNotifyTask {

    companion object {
        private val inst = PushNotifyTask()
        fun getInstance() = inst
    }

    private var busy = false
    private var dirty = false

    private var cancelled = false

    private var connected = false

    private val pushRepository = HistoryTodayRepository()
    private var checked = false

    private val pushSettings = DbNewsRepository
    private var enabled = false

    private var isRunning = false

    private var paused = false

    private val dispatcher = NewsAnalyticsHelper

    private val sender = LocalPushTask()

    /**
     * Bounded to 100 ids. A put blocks and an offer fails once it is full.
     */
    private val pendingIds = LinkedBlockingQueue<Int>(100)

    private val showCount = AtomicInteger(0)

    suspend fun tryShowLocalPush(type: Int) {
        // If notifications are blocked, this clears busy and returns without calling finishShow.
        val notificationManager = NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            busy = false
            return
        }
        val config = if (type == 1 || type == 2) {
            loadConfigByType("3", type)
        } else if (type == 6) {
            loadPushConfig("3", type)
        } else {
            loadConfig("3")
        }
        // A null config ends the attempt through finishShow, the same as a rejected one.
        if (config == null) {
            finishShow(this)
            return
        }
        var show = false
        // Each gate passes if its config flag is non-zero, or else if the device state allows it:
        // portrait, app in the background, or at least 2 days since the permission guide.
        if ((config.langscapeDisplay != 0 || NewsApplication.isPortrait)) {
            if (config.receptionDisplay != 0 || !(AppLifecycleTracker.inForeground)) {
                if (config.firstDayShow != 0 || DateUtils.getPermissionGuideDays() >= 2) {
                    var nowSeconds = DateUtils.secondsOfDay()
                    val startTime = config.startTime
                    val endTime = config.endTime
                    // The window is start-inclusive and end-exclusive, in seconds of the day. It
                    // never matches when startTime is not below endTime.
                    if (nowSeconds < endTime && startTime <= nowSeconds) {
                        config.startTime
                        config.endTime
                        // A non-zero useAc skips the per-screen-state interval check below.
                        if (config.useAc != 0) {
                            show = true
                        } else {
                            // From here nowSeconds holds epoch milliseconds, not seconds of the
                            // day, to match the stored last-shown times.
                            nowSeconds = System.currentTimeMillis()
                            // Each screen state keeps its own last-shown time
                            when (config.screenStatus) {
                                1 -> {
                                    val lastShowTime = try {
                                        // A missing key reads as 0, so the interval check passes
                                        // on the first show.
                                        MMKV.defaultMMKV().decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
                                    } catch (e: Exception) {
                                        e.toString()
                                        0L
                                    }
                                    // showExpire is in minutes. With 30, at least 1,800,000 ms
                                    // must have passed since the last show for this state.
                                    if (nowSeconds - lastShowTime >= (config.showExpire * 60000)) {
                                        show = true
                                    }
                                    DateUtils.formatDateTime(nowSeconds)
                                    DateUtils.formatDateTime(lastShowTime)
                                }
                                2 -> {
                                    val lastShowTime = try {
                                        MMKV.defaultMMKV().decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_UNLOCK_STATUS")
                                    } catch (e: Exception) {
                                        e.toString()
                                        0L
                                    }
                                    if (nowSeconds - lastShowTime >= (config.showExpire * 60000)) {
                                        show = true
                                    }
                                    DateUtils.formatDateTime(nowSeconds)
                                    DateUtils.formatDateTime(lastShowTime)
                                }
                                6 -> {
                                    val lastShowTime = try {
                                        MMKV.defaultMMKV().decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ACTION_STATUS")
                                    } catch (e: Exception) {
                                        e.toString()
                                        0L
                                    }
                                    if (nowSeconds - lastShowTime >= (config.showExpire * 60000)) {
                                        show = true
                                    }
                                    DateUtils.formatDateTime(nowSeconds)
                                    DateUtils.formatDateTime(lastShowTime)
                                }
                                else -> {
                                    val lastShowTime = try {
                                        MMKV.defaultMMKV().decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
                                    } catch (e: Exception) {
                                        e.toString()
                                        0L
                                    }
                                    if (nowSeconds - lastShowTime >= (config.showExpire * 60000)) {
                                        show = true
                                    }
                                    config.screenStatus
                                    DateUtils.formatDateTime(nowSeconds)
                                    DateUtils.formatDateTime(lastShowTime)
                                }
                            }
                        }
                    } else {
                        config.startTime
                        config.endTime
                    }
                }
            }
        }
        if (!show) {
            finishShow(this)
            return
        }
        // finishShow is not called on this path. The config, type and this task go to
        // ShowPushTask.
        dispatcher.execute(ShowPushTask(config, type, this))
    }

    suspend fun showCrimeReportPush(push: FcmPush, eventFun: String) {
        val inJson = push.crimeMapReportJson
        val fromJson = push.crimeMapReportFromJson
        try {
            val key = "INTENT_KEY_CRIME_REPORT_JSON"
            // This is written before fromJson is checked, so it is stored even when nothing is
            // shown. Write failures are ignored.
            MMKV.defaultMMKV().encode(key, inJson)
        } catch (e: Exception) {
            e.toString()
        }
        if (fromJson == null) {
            finishShow(this)
            return
        }
        fromJson.toString()
        val config = push.pushConfigFromJson
        // This returns without finishShow, unlike the fromJson null case above.
        if (config == null) {
            return
        }
        config.pushType = push.noticeType
        if (!isScreenStateAllowed(push.screenStatus)) {
            EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.noticeType4.toString()
            )
            // finishShow runs only after the failure event is logged with the noticeType4 code.
            finishShow(this)
            config.screenStatus
            val keyguardManager = NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.isKeyguardSecure
            keyguardManager.isKeyguardLocked
            keyguardManager.isDeviceLocked
            keyguardManager.isDeviceSecure
            keyguardManager.isKeyguardLocked
            config.useAc
            return
        }

        // Fcm push
        val ctx: Context = NewsApplication.appContext
        val pushId: String = push.pushId
        var n: Notification? = null
        try {
            val listItem = fromJson.list.firstOrNull()
            val category = listItem?.topCategory ?: ""
            val categoryIconRes = CrimeCategoryMap2.categoryIcons[category] ?: DrawableRes.ic_incidents
            val description: String
            val percent: String
            val compareCount: Int
            // count2 is the baseline, and integer division truncates. With count1=15 and count2=10
            // the text is increase 50%. With 7 and 10 it is decrease 30%. With 11 and 3 it is
            // 266%.
            if (fromJson.count2 > 0) {
                if (fromJson.count1 >= fromJson.count2) {
                    compareCount = ((fromJson.count1 - fromJson.count2) * 100) / fromJson.count2
                    description = ctx.getString(StringRes.App_Map_Report_increase)
                } else {
                    compareCount = ((fromJson.count2 - fromJson.count1) * 100) / fromJson.count2
                    description = ctx.getString(StringRes.App_Map_Report_decrease)
                }
                percent = compareCount.toString() + "%"
            } else {
                // With a zero baseline the change is 0% when both counts are 0, otherwise a flat
                // 100% increase.
                if (fromJson.count1 == 0) {
                    compareCount = 0
                } else {
                    compareCount = 100
                }
                description = ctx.getString(StringRes.App_Map_Report_increase)
                percent = compareCount.toString() + "%"
            }
            // An empty cityName falls back to adminName.
            val place = if (fromJson.cityName.isEmpty()) fromJson.adminName else fromJson.cityName
            // The counts are padded with spaces in the formatted text. highlight must receive the
            // exact same padded strings to find them.
            val line1 = ctx.getString(StringRes.App_Map_Report_Detail3, place, " " + fromJson.count1 + " ")
            val line2 = ctx.getString(StringRes.App_Map_Report_Detail4, " " + fromJson.count2 + " ", description, percent)
            val content1 = NewsTextUtils.highlight(line1, " " + fromJson.count1 + " ")
            val content2 = NewsTextUtils.highlight(line2, " " + fromJson.count2 + " ", percent)
            // Channels are created before building, because on Android 8+ a notification on a
            // missing channel is not shown.
            NotificationHelper.createChannels(NewsApplication.appContext)
            val channelId = if (NotificationHelper.isHighPriority(config)) {
                NotificationChannels.highPriorityChannelId(config)
            } else {
                NotificationChannels.defaultChannelId(config)
            }

            val contentIntent = PendingIntentFactory.crimeReportIntent(ctx, pushId, eventFun, fromJson.forCity)
            val useMessagingStyle = config.isMessageStyle
            var placeTxt = ""
            // For a city this gives "city, admin" plus the postal code, where admin is adminCode
            // first, else adminName. If both admin fields are empty, a trailing ", " remains after
            // the city.
            if (fromJson.forCity == 1) {
                if (fromJson.cityName.length > 0) {
                    placeTxt = placeTxt + fromJson.cityName + ", "
                }
                if (fromJson.adminCode.length > 0) {
                    placeTxt = placeTxt + fromJson.adminCode
                } else if (fromJson.adminName.length > 0) {
                    placeTxt = placeTxt + fromJson.adminName
                }
                if (fromJson.postalCode.length > 0) {
                    val locale = LocaleManager.getCurrentLanguage()
                    // The postal code is left out when the current language is "jp" or "kr".
                    if (locale.languages != "jp" && locale.languages != "kr") {
                        placeTxt = placeTxt + " " + fromJson.postalCode
                    }
                }
            } else {
                placeTxt = placeTxt + fromJson.adminName
            }
            val iconDrawable = ContextCompat.getDrawable(ctx, categoryIconRes)
            val bm = BitmapUtils.drawableToBitmap(iconDrawable)
            val builder = NotificationCompat.Builder(NewsApplication.appContext, channelId)
            builder.setSmallIcon(DrawableRes.ic_notice)
            builder.setColor(NotificationHelper.notificationColor(ctx))

            var longSilent = false
            val userInfo = UserCenter.getCurrentUser()
            if (userInfo != null && userInfo.isDNDMode) {
                // Do-not-disturb hours: 23:00 to 07:00, in seconds of the day
                val timeSeconds = DateUtils.secondsOfDay()
                if (((82800L <= timeSeconds) && (timeSeconds < 86400L)) || ((0L <= timeSeconds) && (timeSeconds < 25200L))) {
                    builder.setSilent(true)
                    longSilent = true
                }
            }
            // When DND silencing already applied, isSilentPush is not consulted.
            if (!longSilent) {
                if (config.isSilentPush) {
                    builder.setSilent(true)
                }
            }
            builder.setAutoCancel(true)
            // A timestamped group key keeps each report out of any shared bundle.
            builder.setGroup("push_" + System.currentTimeMillis())
            builder.setTicker(placeTxt)

            if (useMessagingStyle) {
                val currentUser = UserCenter.getCurrentUser()
                // A null user falls back to id 0. The returned shortcut id is also the person key,
                // the notification shortcut id and the delete intent extra, which ties the
                // notification to a conversation shortcut.
                val shortcutId = NotificationHelper.createConversationShortcut(ctx, "22", (currentUser?.id ?: 0L), placeTxt, bm)
                val iconCompat = IconCompat.createWithResource(ctx, categoryIconRes)
                val person = Person.Builder()
                        .setName(placeTxt)
                        .setIcon(iconCompat)
                        .setKey(shortcutId)
                        .setBot(false)
                        .setImportant(true)
                        .build()

                val messagingStyle = NotificationCompat.MessagingStyle(person)
                        .setGroupConversation(false)
                        .setConversationTitle(placeTxt)
                // Both messages carry the current time and the same person.
                messagingStyle.addMessage(NotificationCompat.MessagingStyle.Message(content1, System.currentTimeMillis(), person))
                messagingStyle.addMessage(NotificationCompat.MessagingStyle.Message(content2, System.currentTimeMillis(), person))

                builder.addPerson(person)
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                builder.setShortcutId(shortcutId)
                builder.setStyle(messagingStyle)
                builder.setDeleteIntent(PendingIntentFactory.deleteIntent(ctx, 10013, shortcutId))
            } else {
                val style = NotificationCompat.BigTextStyle()
                val sb = SpannableStringBuilder()
                sb.append(content1)
                sb.append(content2)
                style.bigText(sb)
                builder.setStyle(style)
                builder.setContentTitle(placeTxt)
                builder.setLargeIcon(bm)
                builder.setContentText(ctx.getString(StringRes.App_Map_Report_Sum) + ": " + fromJson.count1)
            }
            builder.setContentIntent(contentIntent)
            n = builder.build()
            // FLAG_ONGOING_EVENT makes the notification unswipeable.
            if (config.isResident) {
                val noti = n
                noti.flags = noti.flags or Notification.FLAG_ONGOING_EVENT
            }
        } catch (e: Throwable) {
            n = null
            e.toString()
        }
        if (n == null) {
            return
        }
        // Older notifications are trimmed before the new one is posted.
        FcmNotifyManager.trimNotifications()
        // The same id 10013 is passed to the delete intent and to onPushShown, so all three must
        // stay in step.
        NotificationHelper.notify(10013, n)
        if (config.isMessageStyle) {
            // The shortcut job runs only for messaging-style notifications, which are the only
            // ones that created a shortcut.
            NewsCoroutineScopes.appScope.launch(block = CrimeMapShortcutJob(n, eventFun))
        }
        // Config, date and shown state are recorded only after a successful post. The stored
        // notice type is then deleted and the show count goes up by 1.
        PreferenceStore.putObject<PushConfig>(config, "key_daily_paper_config")
        PreferenceStore.putString("key_last_push_cirme_report_date2", DateUtils.formatDate(System.currentTimeMillis()))
        sender.onPushShown(push.noticeType, config, "key_last_push_cirme_report_time2", eventFun, 10013, n)
        FcmNotifyManager.deleteByNoticeType(push.noticeType)
        addShowCount(1)
    }

}
