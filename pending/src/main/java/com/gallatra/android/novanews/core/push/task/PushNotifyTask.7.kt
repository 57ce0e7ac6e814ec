package com.gallatra.android.novanews.core.push.task

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.push.data.NewsAnalyticsHelper

import api.UserCenter

import callback.AvatarPushCallback

import app.news.home.DbNewsRepository

import fcm.FcmNotifyManager

import app.repository.mmkv.HistoryTodayRepository

import json.GsonProvider

import listener.AvatarLoadListener

import app.push.local.LocalPushTask

import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import notification.ScaledBitmapCallback

import app.util2.BitmapUtils
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NotificationChannels
import app.util2.PreferenceStore

import app.push.weather.WeatherPushHandler

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushResult
import com.gallatra.android.novanews.network.TaskRepository
import com.gallatra.android.novanews.network.event.CoreBusinessEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Push通知显示任务
 */
class PushNotifyTask {
    private val pushRepository = HistoryTodayRepository()
    private val pushSettings = DbNewsRepository
    private val dispatcher = NewsAnalyticsHelper.instance
    private val sender = LocalPushTask()

    companion object {
        // One shared instance, so the flags and the id counter below are shared by every caller.
        val instance: PushNotifyTask = PushNotifyTask()
    }

    private var isRunning = false
    private var busy = false
    private var earthquakePending = false
    private var cancelled = false
    private var connected = false
    private var dirty = false
    private var enabled = false
    /**
     * Bounded queue: at most 100 ids can wait at once.
     */
    val pendingIds: LinkedBlockingQueue<Int> = LinkedBlockingQueue(100)
    private val counter = AtomicInteger(0)
    
    /**
     * 发送本地DeepLink Push
     */
    suspend fun sendLocalDeepLinkPush() {
        // Once set, nothing in this class clears this flag, so every later call on the shared
        // instance only calls finishShow.
        if (earthquakePending) {
            finishShow()
            return
        }
        
        earthquakePending = true
        
        // 创建本地Push及其配置
        val weatherPush = FcmPush().apply {
            noticeType = "30"
            pushId = ""
            config = PushConfig().apply {
                pushType = "30"
                lightScreen = 1
                needSound = 1
                needVibrate = 1
                showExpire = 0
                langscapeDisplay = 1
                receptionDisplay = 1
            }.let { config ->
                Gson().toJson(config)
            }
        }
        
        // 加载并显示Push
        WeatherPushHandler.loadWeatherAndPush(weatherPush, "DeepLink_Local")
        
        finishShow()
    }

    /**
     * 恢复并显示Push通知
     */
    suspend fun restoreAndShowPush(currentPush: FcmPush, code: Int, actUseType: String) {
        // 检查Push是否过期
        if (!isPushWithinExpire(currentPush)) {
            // 读取已保存的Push结果列表
            val recoveredStorageList = ArrayList<PushResult>()
            // Declared outside the try so the crash report can include the last raw string read.
            var data: String? = ""
            try {
                // Results are stored under indexed keys key_push_result_list0 up to count - 1,
                // with the count kept under its own key; empty entries are skipped.
                val count = PreferenceStore.getInt("key_push_result_list_array_index")
                for (index in 0 until count) {
                    data = PreferenceStore.getString("key_push_result_list$index")
                    if (!TextUtils.isEmpty(data)) {
                        val type = object : TypeToken<PushResult>() {}.type
                        val result = GsonProvider.getGson().fromJson<PushResult>(data, type)
                        recoveredStorageList.add(result)
                    }
                }
            } catch (e: Throwable) {
                // 读取失败时上报异常并清除已保存的列表
                try {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setCustomKey("User", UserCenter.currentUser?.toString() ?: "")
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("Data",
                            "MMKV getArray key key_push_result_list, tempValue $data, class ${PushResult::class}")
                    FirebaseCrashlytics.getInstance().recordException(e)

                    // On any read failure, every indexed entry and the count are removed, so the
                    // next restore starts empty instead of failing again on the same data.
                    val mmkv = MMKV.defaultMMKV()
                    val count = PreferenceStore.getInt("key_push_result_list" + "_array_index")
                    for (index in 0 until count) {
                        mmkv.removeValueForKey("key_push_result_list" + index)
                    }
                    mmkv.removeValueForKey("key_push_result_list" + "_array_index")
                } catch (ex: Exception) {
                    // A failure while reporting or clearing is swallowed, and the method goes on
                    // with whatever was read before the error.
                    ex.toString()
                }
            }
            val pushList = recoveredStorageList.toList()

            // 对于深度链接Push，使用固定的类型
            val pushChannel = if (actUseType == "DeepLinkNews") "DeepLink_Local" else getChannelId(currentPush.group, currentPush.noticeType)
            val pushConfig = currentPush.pushConfigFromJson
            
            // A config that fails to parse is reported with code noticeType10; a screen-state
            // rejection below uses noticeType4.
            if (pushConfig == null) {
                // 配置解析失败
                EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                    "Type", pushChannel,
                    "PushID", currentPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString())
                finishShow()
                return
            }
            
            pushConfig.toString()
            val isScreenAllowed = isScreenStateAllowed(currentPush.screenStatus)
            if (isScreenAllowed) {
                // Here the display runs on the IO dispatcher; in handlePushContent the same call
                // runs on the caller's context.
                withContext(Dispatchers.IO) {
                    showWeatherWarning(currentPush, pushConfig, pushChannel)
                }
            } else {
                // 判断屏幕状态失败
                EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", pushChannel,
                    "PushID", currentPush.pushId, "Code", FcmNotifyManager.noticeType4.toString())

                // 获取手机的屏幕状态
                val screenStatus = pushConfig.screenStatus
                val keyguardManager =
                    NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager // 锁屏管理器
                val isKeyguardSecure = keyguardManager.isKeyguardSecure // 是否有锁屏密码
                val isKeyguardLocked = keyguardManager.isKeyguardLocked // 是否在锁屏界面上
                val isDeviceLocked = keyguardManager.isDeviceLocked
                val isDeviceSecure = keyguardManager.isDeviceSecure // 是否设置了密码、图案等安全锁
                val isKeyguardLockedAgain = keyguardManager.isKeyguardLocked
                finishShow()
            }
        } else {
            finishShow()
        }
    }

    /**
     * 显示签到提醒Push
     */
    suspend fun showSignInReminder(isTestTime: Boolean) {
        // In test mode the hour, once-per-day and user checks are skipped, but the server response
        // must still allow the reminder.
        if (!isTestTime) {
            val calendar = Calendar.getInstance()
            val nowTime = calendar.get(Calendar.HOUR_OF_DAY)

            // 获取上次提醒时间
            val lastRemindTime: Long = try {
                MMKV.defaultMMKV().decodeLong("key_last_remind_sign_in_push_time")
            } catch (e: Exception) {
                e.toString()
                0L
            }

            // 0:00-8:00之间不应该发送签到Push
            if (nowTime < 8 || NewsApplication.isRemindDisabled) {
                finishShow()
                return
            }

            // 判断在当天是否已提醒过
            if (DateUtils.isToday(lastRemindTime)) {
                finishShow()
                return
            }

            // 用户未登陆或未开启签到提醒，不应该通知
            val user = UserCenter.currentUser
            if (user == null || user.signInNotice != 1) {
                finishShow()
                return
            }
        }

        // 请求签到接口，获取今日积分
        val response = runBlocking(EmptyCoroutineContext) {
            TaskRepository.getSignInConfig()
        }
        val sis = response.userStatus
        // A missing userStatus counts as not done.
        val isDone = (sis?.isTodayDone ?: 0) == 1
        // 小于等于0时不提醒
        val todayMoney = response.todayPoints

        // 如果调用失败直接不Push
        if (response.isError() || isDone || todayMoney <= 0) {
            finishShow()
            return
        }

        // 签到Push
        val context = NewsApplication.appContext
        val notification: Notification? = try {
            val title = context.getString(R.string.App_Tasks17)
            val content = context.getString(R.string.App_Tasks40, todayMoney.toLong().toString())
            // Importance 4 is NotificationManager.IMPORTANCE_HIGH. The channel is created before
            // the builder refers to "sign_in_push".
            NotificationChannels.createChannel(context, "sign_in_push", "Sign In Push", 4, true)
            val builder = NotificationCompat.Builder(NewsApplication.appContext, "sign_in_push")
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.setColor(NotificationHelper.getNotificationColor(context))
            builder.setAutoCancel(true)
            // -1 is NotificationCompat.DEFAULT_ALL: default sound, vibration and lights.
            builder.setDefaults(-1)
            // A group name based on the timestamp keeps each notification out of another's bundle.
            builder.setGroup("push_" + System.currentTimeMillis())
            if (NotificationChannels.isInDndPeriod()) {
                builder.setSilent(true)
            }
            builder.setTicker(title)
            builder.setContentTitle(title)
            builder.setContentText(content)
            builder.setLargeIcon(BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.gift)))
            builder.setContentIntent(PendingIntentFactory.createSignInIntent(context))
            builder.build()
        } catch (e: Throwable) {
            e.toString()
            null
        }

        // 如果Push构建失败，需要任务完成
        if (notification == null) {
            finishShow()
            return
        }
        try {
            val currentTimeMillis = System.currentTimeMillis()
            try {
                // The time is stored before notify, so the isToday check skips any later reminder
                // that day, even if showing this one then throws.
                MMKV.defaultMMKV().p(currentTimeMillis, "key_last_remind_sign_in_push_time")
            } catch (e: Exception) {
                e.toString()
            }

            // 固定签到Push的ID为10014，先取消再显示，覆盖上一个
            val msgId = 10014
            // Cancelling the fixed id first means at most one sign-in reminder is on screen; a new
            // one replaces the old rather than stacking.
            NotificationManagerCompat.from(NewsApplication.appContext).cancel(msgId)
            NotificationManagerCompat.from(NewsApplication.appContext).notify(msgId, notification)

            // 统计Push送达
            CoreBusinessEvent.onShowEvent("New_SignReminder_Local", "")

            // 完成任务
            sender.afterPushToDo(null, null, null, null, msgId, notification)
        } catch (e: Exception) {
            // If posting fails, the task is still finished so the flow is not left waiting.
            e.printStackTrace()
            finishShow()
        }
    }

    /**
     * 处理Push内容并显示
     */
    suspend fun handlePushContent(currentPush: FcmPush, actUseType: String) {
        // A push with empty content is dropped before its config is parsed.
        if (currentPush.content.isEmpty()) {
            finishShow()
            return
        }
        
        val pushConfig = currentPush.pushConfigFromJson
        
        if (pushConfig != null) {
            // 复制Push类型到配置
            pushConfig.pushType = currentPush.noticeType
            
            // 检查屏幕状态，判断是否允许显示Push
            val isScreenAllowed = isScreenStateAllowed(currentPush.screenStatus)
            if (isScreenAllowed) {
                showWeatherWarning(currentPush, pushConfig, actUseType)
            } else {
                EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", actUseType,
                    "PushID", currentPush.pushId, "Code", FcmNotifyManager.noticeType4.toString())
                finishShow()
                // 获取手机的屏幕状态
                val screenStatus = pushConfig.screenStatus
                val keyguardManager =
                    NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager // 锁屏管理器
                val isKeyguardSecure = keyguardManager.isKeyguardSecure // 是否有锁屏密码
                val isKeyguardLocked = keyguardManager.isKeyguardLocked // 是否在锁屏界面上
                val isDeviceLocked = keyguardManager.isDeviceLocked
                val isDeviceSecure = keyguardManager.isDeviceSecure // 是否设置了密码、图案等安全锁
                val isKeyguardLockedAgain = keyguardManager.isKeyguardLocked
                val useAc = pushConfig.useAc
            }
        } else {
            // 配置解析失败
            finishShow()
        }
    }

    /**
     * 显示即时信息Push
     */
    fun showInteractiveAvatarPush(currentPush: FcmPush) {
        // 检查通知权限是否开启
        val notificationManager =
            NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val isNotificationEnabled = notificationManager.areNotificationsEnabled()

        // With notifications turned off, the push is dropped at once; the avatar is never loaded.
        if (!isNotificationEnabled) {
            return
        }

        // 根据interactiveType确定消息类型
        val interactiveType = currentPush.interactiveType
        var messageType = ""
        
        when (interactiveType) {
            "1" -> messageType = "ReplyComment" // 回复评论
            "2" -> messageType = "ReferComment" // 提及评论
            "3" -> messageType = "LikeComment" // 点赞评论
            "4" -> messageType = "CommentPostContent" // 评论帖子
            "5" -> messageType = "LikePostContent" // 点赞帖子
        }
        
        // Only interactiveType "1" to "5" map to a message type; any other value, including null,
        // drops the push.
        if (messageType.isEmpty()) {
            // push直接过滤
            return
        } else {
            // 加载头像后发送即时信息Push
            val callback = AvatarPushCallback(currentPush, messageType, this)
            val fromUserPhoto = currentPush.fromUserPhoto
            val loadListener = AvatarLoadListener(6, currentPush, callback)
            // The sender's avatar is loaded scaled to 64 by 64, and the callback shows the push
            // once the bitmap is ready.
            NotificationHelper.loadScaledBitmap(64F, 64F, fromUserPhoto, ScaledBitmapCallback(64F, 64F, fromUserPhoto, loadListener))
        }
    }

    /**
     * 显示Push通知
     */
    fun showNotification(
        pushData: Map<String, String>,
        titleText: SpannableString,
        contentText: SpannableString,
        actionType: String
    ) {
        // 以时间戳作为通知ID，与上一个ID相同时加一，避免重复
        var notificationId = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        // Lock-free claim of a unique id: the counter holds the last id handed out. If two calls
        // in the same millisecond both compute 5000, the first stores 5000 and the second bumps it
        // to 5001. A failed compareAndSet means another thread changed the counter, so the loop
        // rereads it and tries again.
        while (true) {
            val currentId = counter.get()
            if (notificationId != currentId) {
                if (!counter.compareAndSet(currentId, notificationId)) {
                    continue
                }
            } else {
                // The modulo keeps the id in Int range: Int.MAX_VALUE - 1 plus one becomes
                // Int.MAX_VALUE % Int.MAX_VALUE, which is 0.
                val nextId = (currentId + 1) % Int.MAX_VALUE
                if (!counter.compareAndSet(currentId, nextId)) {
                    continue
                }
                notificationId = nextId
            }
            break
        }

        // 构建Push通知
        val context = NewsApplication.appContext
        val notification: Notification? = try {
            // Channels are set up first because the builder below posts to
            // "notification_sound_vibration_max".
            NotificationHelper.initChannels(NewsApplication.appContext)
            val pushId = pushData["push_id"] ?: ""
            val intent = PendingIntentFactory.createPushIntent(
                context, notificationId, actionType, pushData["notice_type"] ?: "", pushId, pushData
            )
            val builder = NotificationCompat.Builder(context, "notification_sound_vibration_max")
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.setColor(context.getColor(R.color.c5))
            builder.setGroup("push_" + System.currentTimeMillis())
            builder.setAutoCancel(true)
            // 免打扰模式下，23:00-7:00之间静默显示
            val user = UserCenter.currentUser
            if (user != null && user.isDNDMode()) {
                val seconds = DateUtils.getSecondsOfDay()
                // Seconds since midnight: 82800 is 23:00, 86400 is 24:00 and 25200 is 07:00, so Do
                // Not Disturb users get a silent notification from 23:00 up to 07:00.
                if (82800L <= seconds && seconds < 86400L || 0L <= seconds && seconds < 25200L) {
                    builder.setSilent(true)
                }
            }
            builder.setTicker(titleText)
            builder.setContentTitle(titleText)
            builder.setContentText(contentText)
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ranking_color))
            builder.setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(titleText)
                    .bigText(contentText)
            )
            // The action button and a tap on the body both fire the same intent.
            builder.addAction(0, context.getString(R.string.App_Weather_CheckNow), intent)
            builder.setContentIntent(intent)
            builder.build()
        } catch (e: Throwable) {
            e.toString()
            null
        }
        // 如果Push构建失败，直接返回
        if (notification == null) {
            return
        }
        try {
            // Older notifications are trimmed before the new one is posted.
            FcmNotifyManager.trimNotifications()
            
            // 发送通知
            NotificationHelper.showNotification(notificationId, notification)

            // Push展示日志中统计
            EventTracker.logEvent("Sum_Push_Show")
            // 统计Push送达
            val noticeType = pushData["notice_type"] ?: ""
            CoreBusinessEvent.onShowEvent(actionType, noticeType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
