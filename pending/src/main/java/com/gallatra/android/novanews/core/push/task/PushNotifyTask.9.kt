package com.gallatra.android.novanews.core.push.task

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.graphics.drawable.IconCompat
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import app.util2.NotificationChannels
import app.util2.PreferenceStore
import api.UserCenter
import app.location.CityLocator
import app.notification.NotificationHelper
import app.push.local.LocalPushTask
import app.push.notify.SafetyWarningShortcutJob
import app.push.notify.WeatherPushShortcutCleanup
import app.push.sender.PushSender
import app.repository.db.DbNewsRepository
import app.repository.mmkv.HistoryTodayRepository
import app.resources.DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.MainActivity
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import h0.o_2
import h0.p_2
import h0.s_2
import h0.y_2
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class PushNotifyTask {

    companion object {
        val instance = PushNotifyTask()
    }

    var cancelled: Boolean = false
    var connected: Boolean = false
    var enabled: Boolean = false
    var earthquakePending = false

    val localPushTask = LocalPushTask()
    val historyTodayRepository = HistoryTodayRepository
    val newsRepository = DbNewsRepository
    val sender = PushSender()
    val counter = AtomicInteger(0)

    /**
     * 展示安全预警推送
     */
    suspend fun showSafetyPush(
        push: FcmPush,
        config: PushConfig,
        pushId: String,
        noticeTag: String,
        eventFun: String
    ) {
        val context = NewsApplication.appContext

        val safetyMsg = push.getSafetyWarningMsgFromJson()

        // Every safety warning uses this one fixed id, and afterPushToDo receives the same id.
        val notificationId = 10018

        val notification =
            NotificationHelper.buildSafetyWarningNotification(
                context,
                safetyMsg,
                config,
                pushId,
                eventFun
            )

        // A build failure is logged with buildFailCode, and finishShow still runs, just as on the
        // success path.
        if (notification == null) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", pushId,
                "Code", FcmNotifyManager.buildFailCode.toString()
            )
            finishShow(this)
            return
        }

        // 展示前通知总数保护
        FcmNotifyManager.trimNotifications()

        // 发送通知
        NotificationHelper.showNotification(
            notificationId,
            notification
        )

        // 删除本地库
        FcmNotifyManager.deleteByNoticeType(noticeTag)

        // 增加通知弹出计数
        addShowCount(1)


        // 2. 更新最后推送时间
        PreferenceStore.saveConfig(
            config,
            "key_daily_paper_config"
        )
        // Each push kind keeps its own last-push time key: safety warnings here, weather warnings
        // below.
        sender.afterPushToDo(
            push.noticeType,
            config,
            "key_last_push_safety_warning_time",
            eventFun,
            notificationId,
            notification
        )

        // 3. 清理单个消息样式快照
        if (config.isMessageStyle) {
            // Safety cleanup checks config.isMessageStyle, while the weather path checks
            // push.isMessageStyle.
            NewsCoroutineScopes.mainScope.launch(block = SafetyWarningShortcutJob(notification))
        }

        finishShow(this)
    }

    /**
     * 展示恶劣天气大字报推送
     */
    suspend fun showWeatherWarning(push: FcmPush, config: PushConfig, eventFun: String) {
        val context = NewsApplication.appContext
        val notificationId = 10016

        // Any exception while building, such as the city lookup or channel creation, turns into
        // null. The method then returns with nothing trimmed, shown, counted or logged.
        val notification: Notification? = runCatching {
            val city = CityLocator.getCurrentCity()
            val cityName = city.fullDisplayName
            val content = push.content

            // 通知渠道
            NotificationHelper.createNotificationChannels(NewsApplication.appContext)
            val channelId = if (NotificationHelper.hasMaxFlag(config)) {
                NotificationChannels.getHighPriorityChannelId(config)
            } else {
                NotificationChannels.getDefaultChannelId(config)
            }

            val clickIntent = MainActivity.IntentFactory.createPushIntent(
                10005,
                0L,
                6,
                push.noticeType,
                eventFun
            )
            // From Android 12 (S), a PendingIntent must state its mutability or creation throws.
            // Below S, 0 keeps the default behaviour.
            val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
            // A failure here leaves pendingIntent null instead of aborting the build, so the
            // action button and the content intent get null.
            val pendingIntent = runCatching {
                PendingIntent.getActivity(
                    context,
                    30006,
                    clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag
                )
            }.onFailure { it.printStackTrace() }.getOrNull()

            val messageStyle = push.isMessageStyle

            // 构建通知
            val builder =
                p_2(
                    NewsApplication.appContext,
                    channelId
                )

            builder.y.let { n ->
                n.icon = DrawableRes.ic_notice
                val notificationColor = NotificationHelper.getNotificationColor(context)
                builder.q = notificationColor
            }

            // 免打扰模式下 23:00 至 7:00 静默，否则按配置静默
            val user: User? = UserCenter.getUser()
            val quietHours = user != null && user.isDNDMode &&
                    DateUtils.secondsOfDay().let { it in 82800L until 86400L || it in 0L until 25200L }
            if (quietHours || config.isSilentPush) builder.z = true
            builder.e(true)
            builder.m = "push_" + System.currentTimeMillis()
            builder.l(context.getString(StringRes.App_BadWeather_DetailTitle, cityName))

            val pushTitle = context.getString(StringRes.App_BadWeather_DetailTitle, cityName)
            val time = "${context.getString(StringRes.App_BadWeather_DetailTime)}: " +
                    SimpleDateFormat("yyyy/M/d h:mma", Locale.getDefault()).format(Date())
            // 选择图标资源
            val warnIcon = DrawableRes.ic_warn

            val personName = pushTitle
            val personUri: String? = null

            // The message style uses the fixed shortcut id "26". The returned id is set on both
            // the person and the builder, so both point at the same shortcut.
            if (messageStyle) {
                // 快捷方式 id
                val msgShortcutId = NotificationHelper.createConversationShortcut(
                    context,
                    shortcutId = "26",
                    conversationId = 0L,
                    conversationTitle = personName,
                    icon = runCatching {
                        // Int.MIN_VALUE for both sides is Glide's original-size marker. get()
                        // blocks until the bitmap is decoded, and any failure gives a null icon.
                        Glide.with(context).asBitmap().load(warnIcon)
                            .submit(
                                Int.MIN_VALUE,
                                Int.MIN_VALUE
                            ).get()
                    }.onFailure { it.printStackTrace() }.getOrNull()
                )
                val selfIcon = IconCompat.createWithResource(context, DrawableRes.ic_warn)
                val person = y_2().apply {
                    a = personName
                    b = selfIcon
                    c = personUri
                    d = msgShortcutId
                    e = false
                    f = true
                }

                // 对话外观设置
                val style =
                    s_2(person)
                style.g = false
                style.f = personName
                style.d(
                    s_2.d_2(
                        time,
                        System.currentTimeMillis(),
                        person
                    )
                )
                style.d(
                    s_2.d_2(
                        content,
                        System.currentTimeMillis(),
                        person
                    )
                )
                // 关联会话人物与快捷方式
                builder.b(person)
                builder.o = "msg"
                builder.v = msgShortcutId

                // 应用风格
                builder.k(style)

                builder.y.apply {
                    icon = DrawableRes.ic_notice
                }

            } else {
                // 默认样式（大文本样式）
                builder.g(pushTitle)
                builder.f(time)
                builder.k(
                    o_2().also {
                        it.c = p_2.d(content)
                    }
                )
            }

            // 动作按钮
            builder.a(0, context.getString(StringRes.App_Weather_CheckNow), pendingIntent)
            builder.g = pendingIntent

            val notification = builder.c()
            try {
                // A failed MMKV write is swallowed, so the built notification is still returned.
                MMKV.l().o(-2, "intent_key_ac_push_id")
            } catch (e: Exception) {
                e.toString()
            }

            // 常驻通知
            if (config.isResident) {
                // FLAG_ONGOING_EVENT keeps the notification from being swiped away by the user.
                notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
            }

            notification
        }.onFailure {
            it.toString()
        }.getOrNull()

        if (notification == null) return

        // 展示前通知总数保护
        FcmNotifyManager.trimNotifications()

        PreferenceStore.saveConfig(config, "key_daily_paper_config")

        // 展示通知
        NotificationHelper.showNotification(
            notificationId,
            notification
        )
        FcmNotifyManager.deleteByNoticeType(push.noticeType)

        addShowCount(1)

        sender.afterPushToDo(
            push.noticeType,
            config,
            "key_last_push_weather_warning_time",
            eventFun,
            notificationId,
            notification
        )

        // 消息样式清理快捷方式
        if (push.isMessageStyle) {
            // This checks push.isMessageStyle, the same flag that chose the style, so cleanup runs
            // only when a shortcut was created above.
            NewsCoroutineScopes.mainScope.launch(block = WeatherPushShortcutCleanup(notification))
        }
    }

    /**
     * 通知已开启、用户未被屏蔽且标题和内容不为空时展示推送
     */
    fun tryShowPush(fcmPush: FcmPush) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        val notificationsManager =
            NewsApplication.appContext.getSystemService("notification") as NotificationManager
        val notificationsEnabled = notificationsManager.areNotificationsEnabled()

        // With notifications disabled, this path returns without logging, unlike
        // showPushEndNotice.
        if (notificationsEnabled) {
            if (NewsFilter.isUserBlocked(
                    fcmPush.userId
                )
            ) return
            // The user block check runs first, and a push is shown only when both title and
            // content are non-empty.
            if (fcmPush.title.isEmpty() || fcmPush.content.isEmpty()) return

            showInteractiveAvatarPush(fcmPush)
        }
    }

    /**
     * 推送结束的通知
     */
    fun showPushEndNotice(eventFun: String, exData: Map<String, Any?>) {
        // pushId is filled in only on the disabled branch, where it is needed for the fail event.
        var pushId = ""
        val notificationsEnabled =
            (NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
        if (notificationsEnabled) {
            // A missing "issue" formats the title with an empty string. A value that is present
            // but not a String throws ClassCastException here.
            val issue = (exData["issue"] ?: "") as String
            val pushTitle = NewsApplication.appContext
                .getString(StringRes.App_Event_PushEnd1, issue)

            // 高亮标题
            val highlighted = highlightKeywords(pushTitle)
            // 副文本
            val rawBody = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip1)
            val bodyHighlighted = highlightKeywords(rawBody)
            showNotification(
                exData,
                highlighted,
                bodyHighlighted,
                eventFun
            )
        } else {
            // A missing "push_id" is logged as an empty string, and a non-String value throws
            // ClassCastException.
            pushId = (exData["push_id"] ?: "") as String
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", pushId,
                "Code", FcmNotifyManager.notifyDisabledCode.toString()
            )
        }
    }

}
