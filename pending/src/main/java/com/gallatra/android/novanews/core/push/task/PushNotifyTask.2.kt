package com.gallatra.android.novanews.core.push.task

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import api.UserCenter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.ui.MainActivity
import app.ads.session.AdSessionUtils
import h0.o_2
import h0.p_2
import h0.s_2
import h0.v_2
import h0.y_2
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.notification.NotificationHelper
import app.push.data.PushManager
import app.colors.ColorRes
import app.resources.DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.BitmapUtils
import app.util2.DateUtils
import app.util2.NewsCoroutineScopes
import app.util2.NewsTextUtils

object PushNotifyTask {

    var isRunning = false
    var dirty = false
    var enabled = false
    var pending = false
    val pushManager: PushManager = PushManager
    val counter = AtomicInteger(0)

    /**
     * 发送审核结果推送
     */
    fun postReviewResultPush(fcmPush: FcmPush) {
        val context = NewsApplication.appContext
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!nm.areNotificationsEnabled()) return

        // This may be null. isMessageStyle then defaults to true, and the silent-push checks are
        // skipped.
        val pushConfigData = fcmPush.pushConfigFromJson

        try {
            val title = fcmPush.title
            val body = fcmPush.content
            val user = UserCenter.getCurrentUser()
            val isMute = user?.isMute ?: false

            // 确保频道存在且配置正确
            val sysNm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The mute choice is used only when the channel is first created. An existing channel
            // keeps its sound and vibration settings.
            val channel = sysNm.getNotificationChannel("notice_notification")
            if (channel == null) {
                val ch = NotificationChannel(
                    "notice_notification",
                    "NOTICE Notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                ch.setShowBadge(true)
                if (isMute) {
                    ch.enableVibration(false)
                    ch.setSound(null, null)
                }
                sysNm.createNotificationChannel(ch)
            } else {
                channel.setShowBadge(true)
            }

            // 内容事件
            val requestCode: Int = Random.nextInt()
            // A failure here leaves contentIntent null, and the notification is still built and
            // posted.
            val contentIntent = try {
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    MainActivity.IntentFactory.createIntent(
                        37,
                        "Post",
                        fcmPush,
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
                )
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }

            val isMessageStyle = pushConfigData?.isMessageStyle ?: true

            val tag = "push_${System.currentTimeMillis()}"

            // 基础 Builder
            val notificationBuilder = p_2(context, "notice_notification")
            notificationBuilder.y.icon = DrawableRes.ic_notice
            notificationBuilder.q = NotificationHelper.getNotificationColor(context)
            notificationBuilder.e(true)
            notificationBuilder.h(-1)
            notificationBuilder.m = tag
            // 静音模式
            val userEntity = UserCenter.getCurrentUser()
            if (userEntity != null && userEntity.isDNDMode) {
                // 23点到7点之间静默推送
                val secondsOfDay = DateUtils.getSecondsOfDay()
                // The quiet window is 82800 <= s < 86400 or 0 <= s < 25200, meaning 23:00 up to
                // but not including 07:00. For example, s = 30000 (08:20) falls outside it.
                if ((23 * 3600 + 0 * 60 <= secondsOfDay && secondsOfDay < 24 * 3600) || (0 * 3600 + 0 * 60 <= secondsOfDay && secondsOfDay < 7 * 3600 + 0 * 60)) {
                    notificationBuilder.z = true
                } else {
                    // Outside the quiet window, only the push config's isSilentPush flag sets z.
                    if (pushConfigData?.isSilentPush == true) {
                        notificationBuilder.z = true
                    }
                }
            } else if (pushConfigData?.isSilentPush == true) {
                notificationBuilder.z = true
            }

            // 内容 & 样式
            notificationBuilder.l(title)
            if (isMessageStyle) {
                val picIcon = IconCompat.createWithResource(context, DrawableRes.ic_logo)
                val person = y_2().apply {
                    a = title
                    b = picIcon
                    c = null
                    // This string is built from pushId and is reused in the three assignments
                    // below. Two pushes with the same pushId produce the same string.
                    d = "post_review_${fcmPush.pushId}"
                    e = false
                    f = true
                }
                notificationBuilder.b(person)
                val style = s_2(person).apply {
                    g = false
                    d(s_2.d_2(body, System.currentTimeMillis(), person))
                }
                notificationBuilder.v = "post_review_${fcmPush.pushId}"
                notificationBuilder.k(style)
                notificationBuilder.w = i0.b_2("post_review_${fcmPush.pushId}")
                notificationBuilder.o = Notification.CATEGORY_MESSAGE
            } else {
                notificationBuilder.g(title)
                notificationBuilder.f(body)
            }
            notificationBuilder.g = contentIntent
            notificationBuilder.c()
        } catch (e: Throwable) {
            // Any failure while building yields null, and then nothing is posted.
            e.toString()
            null
        }?.let { notification ->
            try {
                // Every review result push is posted under the fixed id 10003. Blocked pushes use
                // a per-second id instead.
                val notificationId = 10003
                v_2(NewsApplication.appContext).b(notificationId, notification)
                val isMessageStyle = pushConfigData?.isMessageStyle ?: true
                if (isMessageStyle) {
                    // The dynamic shortcut named by notification.shortcutId is removed one second
                    // after posting. If the coroutine is cancelled during the delay, it returns
                    // without removing it.
                    NewsCoroutineScopes.mainScope.launch {
                        try {
                            delay(1000)
                        } catch (e: Throwable) {
                            return@launch
                        }
                        try {
                            val sm = NewsApplication.appContext
                                .getSystemService(ShortcutManager::class.java)
                            // Errors from the shortcut service are ignored.
                            sm?.removeDynamicShortcuts(listOf(notification.shortcutId))
                        } catch (_: Throwable) {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 封禁提醒推送（用户被封禁）
     */
    fun sendUserBlockedPush(fcmPush: FcmPush) {
        val context = NewsApplication.appContext
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!nm.areNotificationsEnabled()) return
        // This is epoch seconds modulo Int.MAX_VALUE, so it always fits in an Int. For example,
        // 1700000000 stays 1700000000. Two blocked pushes in the same second get the same id.
        val notifyId =
            ((System.currentTimeMillis() / 1000) % Int.MAX_VALUE).toInt()

        val pushConfigData = fcmPush.pushConfigFromJson

        try {
            val name = UserCenter.getCurrentUser()?.name ?: ""
            // With no current user, the id part is masked from an empty string.
            val uid =
                "U" + NewsTextUtils.maskText(
                    UserCenter.getCurrentUser()?.id?.toString() ?: ""
                )
            // The masked uid is used as the handle when the user's name is empty or there is no
            // user.
            val shortHandle = "@" + name.ifEmpty { uid }
            // A value of -1 selects the wording without a day count. Any other value is shown as
            // the number of days.
            val banDays = AdSessionUtils.daysUntilExpiry(fcmPush.blackType, fcmPush.backEndTime)
            val suffix = " " + context.getString(StringRes.App_UserBlocked_Click)
            val content = if (banDays == -1) {
                context.getString(StringRes.App_UserBlocked_Push2) + suffix
            } else {
                context.getString(StringRes.App_UserBlocked_Push1, banDays.toString()) + suffix
            }
            val sp = SpannableString(content).apply {
                // The suffix is always appended, so indexOf never returns -1. If the message text
                // already contains the same text earlier, the colour span lands on that first
                // occurrence.
                val s = content.indexOf(suffix)
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            ColorRes.c5
                        )
                    ), s, s + suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val isMute = UserCenter.getCurrentUser()?.isMute ?: false

            // 确保频道存在
            val sysNm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = sysNm.getNotificationChannel("notice_notification")
            if (channel == null) {
                val ch = NotificationChannel(
                    "notice_notification",
                    "NOTICE Notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                ch.setShowBadge(true)
                if (isMute) {
                    ch.enableVibration(false)
                    ch.setSound(null, null)
                }
                sysNm.createNotificationChannel(ch)
            } else {
                channel.setShowBadge(true)
            }

            val contentIntent = try {
                // This is set before createIntent so that fcmPush already carries "user_block"
                // when it is handed over.
                fcmPush.jumpPape = "user_block"
                PendingIntent.getActivity(
                    context,
                    30032,
                    MainActivity.IntentFactory.createIntent(
                        31,
                        "New_UserBlocked",
                        fcmPush,
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
                )
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }

            val isMessageStyle = pushConfigData?.isMessageStyle ?: true

            val builder = p_2(context, "notice_notification")
            builder.y.icon = DrawableRes.ic_notice
            builder.q = NotificationHelper.getNotificationColor(context)

            // 静音模式
            val user = UserCenter.getCurrentUser()
            if (user != null && user.isDNDMode) {
                // 23点到7点静默推送=================================================
                // seconds 取当天 00:00 到现在总经过的秒数
                val secondsOfDay = DateUtils.getSecondsOfDay()

                // 判断是否在 23:00(82800) ~ 24:00(86400)
                // 或 00:00(0) ~ 07:00(25200)
                if (23 * 3600 + 0 * 60 <= secondsOfDay && secondsOfDay < 24 * 3600
                    || 0 * 3600 + 0 * 60 <= secondsOfDay && secondsOfDay < 7 * 3600 + 0 * 60
                ) {
                    // 在 23 点到 7 点之间
                    builder.z = true
                } else {
                    // Outside the quiet window, only a non-null config with isSilentPush sets z.
                    if (pushConfigData != null) {
                        if (pushConfigData.isSilentPush) {
                            builder.z = true
                        }
                    }
                }
            } else {
                if (pushConfigData != null) {
                    if (pushConfigData.isSilentPush) {
                        builder.z = true
                    }
                }
            }
            val tag = "push_${System.currentTimeMillis()}"
            builder.m = tag
            builder.e(true)
            builder.l(shortHandle)
            if (isMessageStyle) {
                val picIcon = IconCompat.createWithResource(context, DrawableRes.ic_logo)
                val person = y_2().apply {
                    a = shortHandle
                    b = picIcon
                    c = null
                    // The id comes from the masked uid, so each user gets one fixed string. With
                    // no user, it is "banned_tip_U" plus the masked empty text.
                    d = "banned_tip_${uid}"
                    e = false
                    f = true
                }
                builder.b(person)
                val style = s_2(person).apply {
                    g = false
                    d(
                        s_2.d_2(
                            content,
                            System.currentTimeMillis(),
                            person
                        )
                    )
                }
                builder.v = "banned_tip_${uid}"
                builder.k(style)
                builder.w = i0.b_2("banned_tip_${uid}")
                builder.o = Notification.CATEGORY_MESSAGE
            } else {
                builder.g(shortHandle)
                builder.f(content)
                builder.j(
                    BitmapUtils.drawableToBitmap(
                        ContextCompat.getDrawable(
                            context,
                            DrawableRes.push_icon_report
                        )
                    )
                )
                // banDays == -1 uses the text without a date. Otherwise the end date is formatted
                // from backEndTime.
                val mentionText = if (banDays == -1) {
                    context.getString(StringRes.App_UserBlocked_Mention2)
                } else {
                    // ms -> Calendar
                    val cal = java.util.Calendar.getInstance().apply {
                        // backEndTime is read as epoch milliseconds in the device's default time
                        // zone.
                        timeInMillis = fcmPush.backEndTime
                    }
                    val y = cal.get(java.util.Calendar.YEAR)
                    val m = cal.get(java.util.Calendar.MONTH) + 1 // Calendar 月份从 0 开始
                    val d = cal.get(java.util.Calendar.DAY_OF_MONTH)

                    context.getString(
                        StringRes.App_UserBlocked_Mention1,
                        y.toString(),
                        m.toString(),
                        d.toString(),
                        context.getString(StringRes.App_UserBlocked_Appeal1)
                    )
                }
                val bigStyle = o_2().apply {
                    c = p_2.d(mentionText)
                }
                builder.k(bigStyle)
            }
            builder.g = contentIntent
            builder.c()
        } catch (e: Throwable) {
            // Any failure while building yields null, and then nothing is posted.
            e.toString(); null
        }?.let { notification ->
            try {
                v_2(NewsApplication.appContext).b(notifyId, notification)
                val isMessageStyle = pushConfigData?.isMessageStyle ?: true
                if (isMessageStyle) {
                    NewsCoroutineScopes.mainScope.launch {
                        try {
                            delay(1000)
                        } catch (e: Throwable) {
                            return@launch
                        }
                        try {
                            val sm = NewsApplication.appContext
                                .getSystemService(ShortcutManager::class.java)
                            sm?.removeDynamicShortcuts(listOf(notification.shortcutId))
                        } catch (_: Throwable) {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
