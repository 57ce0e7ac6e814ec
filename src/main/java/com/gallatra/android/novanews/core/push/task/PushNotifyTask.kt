package com.gallatra.android.novanews.core.push.task

import androidx.core.content.LocusIdCompat
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import api.UserCenter
import app.ads.session.AdSessionUtils
import app.colors.ColorRes
import app.locale.LocaleManager
import app.location.CityLocator
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import executor.BackgroundExecutor
import app.push.local.LocalPushTask
import app.push.notify.CrimeMapShortcutJob
import app.push.notify.DailyNewsShortcutCleanup
import app.push.notify.EarthquakePushShortcutCleanup
import app.push.notify.LotteryPushShortcutCleanup
import app.push.notify.MissingChildDataContinuation
import app.push.notify.WantedDataFetch
import api.UserServiceHolder
import request.collectAll
import app.push.notify.PushNewsFcmSuspend
import app.push.notify.fetchEarthquakeInfo
import app.push.notify.PushNotifyLambda
import app.push.notify.SafetyWarningShortcutJob
import app.push.notify.WeatherPushShortcutCleanup

import app.push.weather.WeatherPushHandler
import app.repository.db.DbNewsRepository
import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.ui.listeners.ActionHandler
import app.ui.listeners.ClickActionLambda
import app.util2.BitmapUtils
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import app.util2.NewsTextUtils
import app.util2.NotificationChannels
import app.util2.PreferenceStore
import app.util2.ViewUtils
import callback.AvatarPushCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.LotteryItemMessage
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushEarthquakeMessage
import com.gallatra.android.novanews.model.PushNews
import com.gallatra.android.novanews.model.PushResult
import com.gallatra.android.novanews.model.SafetyWarningMessage
import com.gallatra.android.novanews.model.crimeMapReportFromJson
import com.gallatra.android.novanews.model.earthquakeMsgFromJson
import com.gallatra.android.novanews.model.isMessageStyle
import com.gallatra.android.novanews.model.isResident
import com.gallatra.android.novanews.model.isSilentPush
import com.gallatra.android.novanews.model.isSystemStyle
import com.gallatra.android.novanews.model.lotteryListFromJson
import com.gallatra.android.novanews.model.newsListFromJson
import com.gallatra.android.novanews.model.pushConfigFromJson
import com.gallatra.android.novanews.model.ext.PushNotifyHandler
import com.gallatra.android.novanews.network.TaskRepository
import com.gallatra.android.novanews.network.event.CoreBusinessEvent
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import display.ShowPushTask
import fcm.FcmNotifyManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import json.GsonProvider
import json.JsonUtils
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import listener.AvatarLoadListener
import lock.ScreenLockUtils
import notification.ScaledBitmapCallback
import phone.CallStateChecker
import ui.callbacks.CrimeCategoryMap2
import util.ImageLoader2

/**
 * Shared state for showing FCM pushes, with one show path per push kind. Every show method runs its
 * checks in order and stops at the first failure; each failure logs "Sum_FcmPush_ShowFail" with a
 * FcmNotifyManager notice code. At most one push is shown at a time: requestShow queues further
 * requests until finishShow.
 */
object PushNotifyTask {

    /**
     * Set inside requestShow's lock when a show starts and cleared by finishShow. Several exits
     * set it to false directly instead: the foreground and push-disabled paths in the showX
     * methods, and disabled notifications in processPushes. That frees the next requestShow
     * without polling pendingIds.
     */
    var isRunning = false
    /**
     * Guard for pushNews: it is set on entry, and a call that finds it already set returns at
     * once. The only place in this object that clears it is tryShowLocalPush, when notifications
     * are disabled.
     */
    var busy = false
    /**
     * Guard for sendLocalDeepLinkPush: after the first call sets it, later calls only run
     * finishShow. Nothing in this object resets it.
     */
    var earthquakePending = false
    /**
     * Guard for pushChildInfo. It is set before the lookup, so a failed or empty lookup still
     * blocks later calls.
     */
    var checked = false
    /**
     * Guard for pushPersonInfoType1, set before its lookup in the same way as checked.
     */
    var dirty = false
    /**
     * Guard for pushPersonInfoType2, set before its lookup in the same way as checked.
     */
    var enabled = false
    /**
     * Set by pushEarthquake the first time a call reaches the show step; later calls skip both the
     * notification and their finishShow.
     */
    var connected = false
    var isDeepLinkSent = false

    /**
     * Told about each posted notification through afterPushToDo. It receives the notice type, the
     * config, a per-kind last-time key name, the event label, the notification id and the
     * notification itself.
     */
    val sender = LocalPushTask()
    /**
     * Source of the history-today news that prepareNotification fetches when the push lacks its
     * own news id, title or content.
     */
    val pushRepository = HistoryTodayRepository()
    /**
     * Holds the stored push configs read by loadConfig, loadConfigType and loadPushConfig; db
     * exposes this same instance.
     */
    val pushSettings = DbNewsRepository()
    /**
     * Executor that runs ShowPushTask once tryShowLocalPush decides a local push may be shown.
     */
    val dispatcher = BackgroundExecutor

    /**
     * Capacity 100. requestShow offers the placeholder value 1 for each request that arrives while
     * a show runs. Once the queue holds 100 markers, offer returns false, so a 101st waiting
     * request leaves no marker. finishShow takes one marker per finished show, so queued requests
     * are replayed one by one, without their push objects.
     */
    val pendingIds = LinkedBlockingQueue<Int>(100)
    /**
     * Last id handed out by showNotification(pushData, …). The compare-and-set loop there reads
     * and updates it, so a second call within the same millisecond gets the next id.
     */
    val counter = AtomicInteger(0)

    // ---- PushNotifyTask.kt



    fun convertToNews(push: FcmPush): ArrayList<News> {
        // Each entry of the push's news_list JSON becomes a News. The News keeps the entry's own
        // id, type, group, resId, title and images, and takes pushId, noticeType, jumpPape, dataId
        // and dayTime from the push. If the list parses to null, the result is empty.
        val newsResult = ArrayList<News>()
        val newsIds = ArrayList<Long>()

        val newsList = push.getNewsListFromJson()
        if (newsList != null) {
            for (pushNews in newsList) {
                val news = News()
                // newsId is text converted with toLong, so an entry whose id is not numeric throws
                // out of convertToNews, and nothing below gets stored.
                news.newsId = pushNews.newsId.toLong()
                news.pushNewsType = pushNews.newsType
                news.pushId = push.pushId
                news.noticeType = push.noticeType
                news.pushGroup = pushNews.group
                news.resId = pushNews.resId
                news.title = pushNews.title
                news.orgImgUrl = pushNews.orgImgUrl
                news.imgUrl = pushNews.imgUrl
                // The entry's imgUrl fills both imgUrl and thumbnailUrl; orgImgUrl is kept
                // separately.
                news.thumbnailUrl = pushNews.imgUrl
                news.jumpPape = push.jumpPape
                news.dataId = push.dataId
                news.dayTime = push.dayTime
                news.mediaIconUrl = pushNews.mediaIcon
                newsResult.add(news)
                newsIds.add(pushNews.newsId.toLong())
            }
        }
        // These three values are written even when no entry parsed, so an empty or malformed list
        // replaces the previously saved JSON and stores an empty id list. processPushes calls this
        // for notice type 6 before its screen check, so the saved list changes even when that push
        // is not shown.
        PreferenceStore.putString("morning_night_news_json", push.newsList)
        PreferenceStore.putLongList("morning_night_news", newsIds)
        PreferenceStore.putBoolean("morning_night_news_from_fcm", true)
        return newsResult
    }

    /**
     * Reads every known key from the FCM data map into a new FcmPush. Text keys default to empty,
     * a few counters default to "0", push_id defaults to the current epoch millis and the
     * timestamp to the receipt time. Only comment_user_id, black_type and black_end_time fall back
     * to 0 on bad text; every other number field throws on it.
     */
    fun parsePush(data: Map<String, String>): FcmPush {
        val type = data["type"].orEmpty()
        // A missing or empty key falls back to 0 here; a non-numeric value makes toLong
        // throw out of parsePush.
        val commentId = data["comment_id"]?.ifEmpty { null }?.toLong() ?: 0L
        val replyId = data["reply_id"]?.ifEmpty { null }?.toLong() ?: 0L
        val noticeType = data["notice_type"].orEmpty()
        val imgUrl = data["imgUrl"].orEmpty()
        val title = data["title"].orEmpty()
        val content = data["content"].orEmpty()
        val objType = data["obj_type"].orEmpty()
        // push_group becomes "0" only when the key is absent; an empty value stays empty.
        // getChannelId then throws on "".toInt() inside its try and answers "News_normal", while
        // prepareNotification maps an empty group to 0 itself.
        val pushGroup = data["push_group"] ?: "0"
        val commentCount = data["comment_count"]?.ifEmpty { null }?.toInt() ?: 0
        val commentatorList = data["commentator_list"].orEmpty()
        val hotComment = data["hot_comment"].orEmpty()
        val newsType = data["news_type"]?.ifEmpty { null }?.toInt() ?: 0
        val pushConf = data["push_conf"].orEmpty()
        // Without push_id, the receipt time in millis, as text, becomes the push id.
        val pushId = data["push_id"] ?: System.currentTimeMillis().toString()
        // res_id becomes "0" when absent or empty, unlike push_group. This keeps
        // prepareNotification's resId.toInt() from failing on an empty value.
        val resId = data["res_id"]?.ifEmpty { null } ?: "0"
        // An empty or missing jump_param1 is replaced by news_id, and the result fills FcmPush's
        // jumpParam1 slot.
        val jumpParam1 = data["jump_param1"].orEmpty()
            .ifEmpty { data["news_id"].orEmpty() }
        val jumpPage = data["jump_page"].orEmpty()
        val serverPushTimestamp = data["server_push_timestamp"]
        val dayTime = data["day_time"]?.ifEmpty { null }?.toLong() ?: 0L
        val newsList = data["news_list"].orEmpty()
        val isShortVideo = data["is_short_video"] ?: "0"
        val mediaId = data["media_id"]?.ifEmpty { null }?.toInt() ?: 0
        val fromUserId = data["from_user_id"]?.ifEmpty { null }?.toLong() ?: 0L
        val newsEvent = data["news_event"].orEmpty()
        val recommendType = data["recommend_type"] ?: "0"
        val stateName = data["state_name"].orEmpty()
        val cityName = data["city_name"].orEmpty()
        val iso = data["iso"].orEmpty()
        val mediaName = data["media_name"].orEmpty()
        val mediaIcon = data["media_icon"].orEmpty()
        val likeCount = data["like_count"] ?: "0"
        val readCount = data["read_count"] ?: "0"
        val userContent = data["user_content"].orEmpty()
        val electionContent = data["election_content"].orEmpty()
        val crimeMapReport = data["crime_map_report"].orEmpty()
        // A missing or empty server_push_timestamp falls back to the local receipt time; a
        // non-numeric one throws out of parsePush.
        val timeStamp = serverPushTimestamp?.ifEmpty { null }?.toLong()
            ?: System.currentTimeMillis()
        val dataId = data["data_id"].orEmpty()
        val approxTraffic = data["approx_traffic"].orEmpty()
        val tsfImgUrl = data["tsf_img_url"].orEmpty()
        val googleTrendList = data["google_trend_list"].orEmpty()
        // Only these three numbers are parsed inside try/catch. A value such as "abc" prints its
        // stack trace and becomes 0 instead of aborting the whole parse, and a missing key parses
        // the default "0".
        val commentUserId = try {
            (data["comment_user_id"] ?: "0").toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
        val commentUserName = data["comment_user_name"].orEmpty()
        val commentContent = data["comment_content"].orEmpty()
        val fromUserName = data["from_user_name"].orEmpty()
        val fromUserPhoto = data["from_user_photo"].orEmpty()
        val blackType = try {
            (data["black_type"] ?: "0").toInt()
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
        val blackEndTime = try {
            (data["black_end_time"] ?: "0").toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
        val safetyWarningMsg = data["safety_warning_msg"].orEmpty()
        val lotteryList = data["lottery_list"].orEmpty()
        val earthquakeInfo = data["earthquake_info"].orEmpty()
        // Arguments are positional, so this order has to match FcmPush's constructor parameter
        // order exactly. Two String fields swapped here would still compile and would silently
        // trade places.
        return FcmPush(
            noticeType,
            jumpPage,
            jumpParam1,
            title,
            content,
            imgUrl,
            commentCount,
            newsType,
            objType,
            pushGroup,
            pushId,
            pushConf,
            commentatorList,
            hotComment,
            resId,
            timeStamp,
            dayTime,
            newsList,
            isShortVideo,
            mediaId,
            fromUserId,
            newsEvent,
            recommendType,
            stateName,
            cityName,
            iso,
            mediaName,
            likeCount,
            readCount,
            userContent,
            electionContent,
            crimeMapReport,
            dataId,
            approxTraffic,
            tsfImgUrl,
            googleTrendList,
            safetyWarningMsg,
            lotteryList,
            earthquakeInfo,
            commentUserId,
            commentUserName,
            commentContent,
            type,
            commentId,
            replyId,
            fromUserName,
            fromUserPhoto,
            blackType,
            blackEndTime,
            mediaIcon,
        )
    }

    // True while the last push shown for the push's screen status is still inside its show-expire window.
    fun isAlreadyShown(pushNews: FcmPush): Boolean {
        // Picks the stored last-show time by the config's screen status. A missing config or
        // status 0 reads the any-status key, 1 the lock key, 2 the unlock key and 6 the action
        // key. Any other status keeps 0, so the result is false unless showExpire exceeds the
        // current epoch time in minutes.
        val pushConf = pushNews.getPushConfigFromJson()
        var lastShowTime = 0L
        // If defaultMMKV() is null, the !! throws a NullPointerException; the Exception catch
        // absorbs it and leaves lastShowTime at 0.
        if (pushConf == null || pushConf.screenStatus == 0) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 1) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 2) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_UNLOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 6) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ACTION_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        }

        // showExpire is in minutes and is read from the push, not the config; the show entry
        // points copy it over from the config first. Example: showExpire 30 gives 1,800,000 ms, so
        // a push last shown 10 minutes (600,000 ms) ago is still within the window, and this
        // returns true.
        val realShowExpireTime = pushNews.showExpire * 60 * 1000
        val now = System.currentTimeMillis()

        val pushType = pushNews.noticeType
        DateUtils.formatDateTime(lastShowTime)
        DateUtils.formatDateTime(now)

        // A showExpire of 0 makes the window empty: now - lastShowTime < 0 holds only if the clock
        // has moved backwards.
        val withinExpire = if (now - lastShowTime < realShowExpireTime) {
            true
        } else {
            false
        }
        return withinExpire
    }

    // True while the last push shown for the config's screen status is still inside its show-expire window.
    fun isConfigWithinExpire(pushConf: PushConfig): Boolean {
        // Callers such as showFcmPush treat true as "too soon" and end the attempt through
        // finishShow without logging a failure event.
        var withinExpire = true
        var lastShowTime = 0L
        // Unlike isAlreadyShown, any status other than 1, 2 or 6 uses the any-status time.
        if (pushConf.screenStatus == 1) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 2) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_UNLOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 6) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ACTION_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        }

        // Same arithmetic as isAlreadyShown, but from the config's own showExpire. Example: status
        // 1 with showExpire 5, and a lock-screen push shown 7 minutes ago, gives 420,000 ≥
        // 300,000, so the result is false and the new push may proceed.
        val realShowExpireTime = pushConf.showExpire * 60 * 1000
        val now = System.currentTimeMillis()

        val pushType = pushConf.pushType
        DateUtils.formatDateTime(lastShowTime)
        DateUtils.formatDateTime(now)

        withinExpire = if (now - lastShowTime < realShowExpireTime) {
            true
        } else {
            false
        }
        return withinExpire
    }

    fun markShown(fcmPush: FcmPush) {

    }


    // ---- PushNotifyTask.2.kt


    /**
     * 发送审核结果推送
     */
    fun postReviewResultPush(fcmPush: FcmPush) {
        // Posts the result of a post review as notification 10003 on the "notice_notification"
        // channel. It checks only the system notification permission and never goes through
        // requestShow or finishShow, so it neither waits for nor releases a running show.
        val context = NewsApplication.appContext
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!nm.areNotificationsEnabled()) return

        // A missing or unparsable config means message style (the default true below) and no
        // silence driven by the config.
        val pushConfigData = fcmPush.pushConfigFromJson

        try {
            val title = fcmPush.title
            val body = fcmPush.content
            val user = UserCenter.getCurrentUser()
            val isMute = user?.isMute == 1

            // 确保频道存在且配置正确
            val sysNm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when absent, with high importance and, for muted users,
            // no sound or vibration. An existing channel keeps the sound and vibration it was
            // created with, since only its badge flag is touched here.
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
                // If the PendingIntent cannot be created, the notification is still built, just
                // without a tap action.
                t.printStackTrace()
                null
            }

            val isMessageStyle = pushConfigData?.isMessageStyle ?: true

            // A group key built from the current millis puts each notification in its own group,
            // so the system does not bundle it with earlier ones.
            val tag = "push_${System.currentTimeMillis()}"

            // 基础 Builder
            val notificationBuilder = NotificationCompat.Builder(context, "notice_notification")
            notificationBuilder.setSmallIcon(DrawableRes.ic_notice)
            notificationBuilder.setColor(NotificationHelper.getNotificationColor(context))
            notificationBuilder.setAutoCancel(true)
            // -1 is NotificationCompat.DEFAULT_ALL: default sound, vibration and lights. On
            // Android 8 and later the channel settings govern these.
            notificationBuilder.setDefaults(-1)
            notificationBuilder.setGroup(tag)
            // 静音模式
            val userEntity = UserCenter.getCurrentUser()
            if (userEntity != null && userEntity.isDNDMode) {
                // 23点到7点之间静默推送
                val secondsOfDay = DateUtils.getSecondsOfDay()
                // Seconds since local midnight: 23:00 is 82,800, 24:00 is 86,400 and 07:00 is
                // 25,200. For a DND user at 23:30 (84,600) the push is silent whatever the config
                // says; at 12:00 (43,200) only the config's silent flag decides. Users without DND
                // go straight to the config flag.
                if ((23 * 3600 + 0 * 60 <= secondsOfDay && secondsOfDay < 24 * 3600) || (0 * 3600 + 0 * 60 <= secondsOfDay && secondsOfDay < 7 * 3600 + 0 * 60)) {
                    notificationBuilder.setSilent(true)
                } else {
                    if (pushConfigData?.isSilentPush == true) {
                        notificationBuilder.setSilent(true)
                    }
                }
            } else if (pushConfigData?.isSilentPush == true) {
                notificationBuilder.setSilent(true)
            }

            // 内容 & 样式
            notificationBuilder.setTicker(title)
            if (isMessageStyle) {
                val picIcon = IconCompat.createWithResource(context, DrawableRes.ic_logo)
                // The Person key, shortcut id and LocusId all use "post_review_<pushId>", so the
                // messaging notification, its shortcut and its locus all refer to the same
                // conversation id.
                val person = Person.Builder().setName(title).setIcon(picIcon).setUri(null).setKey("post_review_${fcmPush.pushId}").setBot(false).setImportant(true).build()
                notificationBuilder.addPerson(person)
                val style = with(NotificationCompat.MessagingStyle(person)) {
                    setGroupConversation(false)
                    addMessage(NotificationCompat.MessagingStyle.Message(body, System.currentTimeMillis(), person))
                }
                notificationBuilder.setShortcutId("post_review_${fcmPush.pushId}")
                notificationBuilder.setStyle(style)
                notificationBuilder.setLocusId(LocusIdCompat("post_review_${fcmPush.pushId}"))
                notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE)
            } else {
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setContentText(body)
            }
            notificationBuilder.setContentIntent(contentIntent)
            // Any exception while building the notification is swallowed and yields null, so the
            // let below posts nothing.
            notificationBuilder.build()
        } catch (e: Throwable) {
            e.toString()
            null
        }?.let { notification ->
            try {
                // A fixed id means a newer review result replaces the one still on screen instead
                // of adding a second notification.
                val notificationId = 10003
                NotificationManagerCompat.from(NewsApplication.appContext).notify(notificationId, notification)
                val isMessageStyle = pushConfigData?.isMessageStyle ?: true
                if (isMessageStyle) {
                    // For message style, the dynamic shortcut with the notification's shortcut id
                    // is removed one second after posting, on the main scope. If the coroutine is
                    // cancelled during the delay, the removal is skipped; any failure of the
                    // removal itself is ignored.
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


    /**
     * 封禁提醒推送（用户被封禁）
     */
    fun sendUserBlockedPush(fcmPush: FcmPush) {
        // Posts the account-blocked notice. Like postReviewResultPush, it stands outside the
        // requestShow/finishShow queue and quits silently when notifications are disabled.
        val context = NewsApplication.appContext
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!nm.areNotificationsEnabled()) return
        // The id is the current epoch second modulo Int.MAX_VALUE. Two blocked notices posted in
        // different seconds get different ids and both stay visible; two in the same second share
        // an id, and the later one replaces the earlier.
        val notifyId =
            ((System.currentTimeMillis() / 1000) % Int.MAX_VALUE).toInt()

        val pushConfigData = fcmPush.pushConfigFromJson

        try {
            // The handle shown to the user is "@" plus the user's name, or "@U" plus the masked
            // user id when the name is empty. With no signed-in user, both the name and the id
            // start from empty text.
            val name = UserCenter.getCurrentUser()?.name ?: ""
            val uid =
                "U" + NewsTextUtils.maskText(
                    UserCenter.getCurrentUser()?.id?.toString() ?: ""
                )
            val shortHandle = "@" + name.ifEmpty { uid }
            // A banDays of -1 selects the App_UserBlocked_Push2 text; any other value is inserted
            // as the day count into App_UserBlocked_Push1. The same -1 test later chooses between
            // the two mention texts.
            val banDays = AdSessionUtils.getValidDays(fcmPush.blackType, fcmPush.backEndTime)
            val suffix = " " + context.getString(StringRes.App_UserBlocked_Click)
            val content = if (banDays == -1) {
                context.getString(StringRes.App_UserBlocked_Push2) + suffix
            } else {
                context.getString(StringRes.App_UserBlocked_Push1, banDays.toString()) + suffix
            }
            // The click suffix was appended last, so indexOf finds it unless the same text already
            // occurs earlier in the message. The c5 color span covers exactly its length.
            val sp = SpannableString(content).apply {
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

            val isMute = UserCenter.getCurrentUser()?.isMute == 1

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
                // jumpPape is set on the caller's own FcmPush object before it is packed into the
                // intent, so the caller also sees "user_block" afterwards.
                fcmPush.jumpPape = "user_block"
                // Fixed request code 30032 with FLAG_UPDATE_CURRENT means every blocked notice
                // shares one PendingIntent. Posting a new notice refreshes its extras, so tapping
                // an older notice opens with the newest push's data.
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

            val builder = NotificationCompat.Builder(context, "notice_notification")
            builder.setSmallIcon(DrawableRes.ic_notice)
            builder.setColor(NotificationHelper.getNotificationColor(context))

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
                    builder.setSilent(true)
                } else {
                    if (pushConfigData != null) {
                        if (pushConfigData.isSilentPush) {
                            builder.setSilent(true)
                        }
                    }
                }
            } else {
                if (pushConfigData != null) {
                    if (pushConfigData.isSilentPush) {
                        builder.setSilent(true)
                    }
                }
            }
            val tag = "push_${System.currentTimeMillis()}"
            builder.setGroup(tag)
            builder.setAutoCancel(true)
            builder.setTicker(shortHandle)
            if (isMessageStyle) {
                val picIcon = IconCompat.createWithResource(context, DrawableRes.ic_logo)
                // Keyed by "banned_tip_<uid>", so repeated notices for the same user reuse one
                // Person key, shortcut id and locus id.
                val person = Person.Builder().setName(shortHandle).setIcon(picIcon).setUri(null).setKey("banned_tip_${uid}").setBot(false).setImportant(true).build()
                builder.addPerson(person)
                val style = with(NotificationCompat.MessagingStyle(person)) {
                    setGroupConversation(false)
                    addMessage(
                        NotificationCompat.MessagingStyle.Message(
                            content,
                            System.currentTimeMillis(),
                            person
                        )
                    )
                }
                builder.setShortcutId("banned_tip_${uid}")
                builder.setStyle(style)
                builder.setLocusId(LocusIdCompat("banned_tip_${uid}"))
                builder.setCategory(Notification.CATEGORY_MESSAGE)
            } else {
                // Without message style, the title is the handle, the body is the ban message and
                // the large icon is the report drawable. A BigTextStyle shows the mention text
                // chosen below when expanded.
                builder.setContentTitle(shortHandle)
                builder.setContentText(content)
                builder.setLargeIcon(
                    BitmapUtils.drawableToBitmap(
                        ContextCompat.getDrawable(
                            context,
                            DrawableRes.push_icon_report
                        )
                    )
                )
                val mentionText = if (banDays == -1) {
                    context.getString(StringRes.App_UserBlocked_Mention2)
                } else {
                    // ms -> Calendar
                    val cal = java.util.Calendar.getInstance().apply {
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
                val bigStyle = NotificationCompat.BigTextStyle().bigText(mentionText)
                builder.setStyle(bigStyle)
            }
            builder.setContentIntent(contentIntent)
            builder.build()
        } catch (e: Throwable) {
            e.toString(); null
        }?.let { notification ->
            try {
                NotificationManagerCompat.from(NewsApplication.appContext).notify(notifyId, notification)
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


    // ---- PushNotifyTask.3.kt




    // Single shared instance

    /**
     * Whether the push was sent on a day other than today
     *
     * @param push
     */
    fun isDifferentDay(push: FcmPush): Boolean {
        // Compares the DateUtils.formatDate strings of the current time and push.timestamp, so the
        // answer follows whatever calendar granularity and time zone formatDate uses; equal
        // strings count as the same day.
        val dateUtils = DateUtils
        val todyDate = dateUtils.formatDate(System.currentTimeMillis())
        val pushWeeatherDay = dateUtils.formatDate(push.timestamp)
        return todyDate != pushWeeatherDay
    }

    /**
     * Process and show push messages in order
     */
    suspend fun processPushes(list: ArrayList<FcmPush>, batchID: Int) {
        //Stop if the user has denied notifications
        val notificationManager =
            NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Disabled notifications clear isRunning directly rather than through finishShow, so no
        // marker is taken from pendingIds on this path.
        if (!notificationManager.areNotificationsEnabled()) {
            this@PushNotifyTask.isRunning = false
            return
        }

        // A locked screen, or an empty list, ends the batch through finishShow before any push is
        // looked at, so nothing in the batch is shown while ScreenLockUtils reports a lock.
        if (ScreenLockUtils.isLocked(NewsApplication.appContext)) {
            finishShow()
            return
        }
        if (list.isEmpty()) {
            finishShow()
            return
        }

        // Pushes are handled in list order, and each suspend branch is awaited before the next.
        // Most branches call finishShow themselves, so by the time the loop reaches the next push,
        // a queued request may already have been restarted.
        for (push in list) {
            // The channel id computed here is used only as the event label in the foreground
            // failure below; it is overwritten for type 22 and for types 15 to 17.
            var channelID: String = getChannelId(push.group, push.noticeType)

            // The first push met while the app is in the foreground stops the whole loop and logs
            // noticeType5 for that push only. Later pushes in the list are neither shown nor
            // logged.
            if (AppLifecycleTracker.inForeground) { // If it is in the foreground, do not alert
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", channelID,
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.noticeType5.toString()
                )
                this@PushNotifyTask.isRunning = false
                return
            }

            val noticeType = push.noticeType


            // Notice types not listed below fall into the empty else branch: nothing is shown,
            // logged or finished for them.
            when (noticeType) {
                "3", "9", "10", "12" -> handleNewsPush(
                    push, batchID,
                    "News"
                )

                "22" -> {
                    channelID = "New_CrimeMap"
                    showCrimeReportPush(push, channelID)
                }

                "25" -> {
                    // Type 25 uses only the first news entry, which may be null. The show happens
                    // later inside PushNotifyLambda, once loadSmallBitmap delivers the image
                    // through ClickActionLambda. A null config stops the branch here.
                    var news: PushNews? = null

                    // 1. Extract the news
                    val newsList = push.newsListFromJson
                    if (newsList != null) {
                        news = newsList.firstOrNull()
                    }
                    JsonUtils.logNews(news)


                    // 2. Display Push
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        pushConfig.pushType = push.noticeType
                        // Load Bitmap and display notification
                        val listener = PushNotifyLambda(
                            this,
                            push,
                            news,
                            pushConfig,
                            0
                        )
                        // With no news entry, the image URL is empty text.
                        NotificationHelper.loadSmallBitmap(
                            news?.imgUrl ?: "",
                            ClickActionLambda(7, news, listener)
                        )
                    }
                }


                "33" -> {
                    // Type 33 posts directly through sendUserBlockedPush, which checks no screen
                    // state and does not call finishShow.
                    sendUserBlockedPush(push)
                }

                "26" -> {
                    handlePushContent(push, "New_BadWeather_Local")
                }

                "27" -> {
                    // Safety Relatives
                    val noticeLabel = BackgroundWorker.NoticeLabels.resolveNoticeLabel(push)
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        pushConfig.pushType = push.noticeType
                        // push.screenStatus is the value the show entry points copied from the
                        // config. On failure, noticeType4 is logged and the show ends through
                        // finishShow.
                        if (isScreenStateAllowed(push.screenStatus)) {
                            showSafetyPush(
                                push,
                                pushConfig,
                                push.pushId,
                                push.noticeType,
                                noticeLabel
                            )
                        } else {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type", noticeLabel,
                                "PushID", push.pushId,
                                "Code", FcmNotifyManager.noticeType4.toString()
                            )
                            finishShow()
                            val context = NewsApplication.appContext
                            val keyGuardManager =
                                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            val isDeviceLocked =
                                keyGuardManager.isKeyguardLocked
                            val debugFlag = NewsApplication.debugFlag
                        }
                    }
                }

                "30" -> {
                    // Weather types 30 and 31 are handed to WeatherPushHandler, which takes care
                    // of showing and finishing.
                    WeatherPushHandler.loadWeatherAndPush(push, "Weather_Today")
                }

                "31" -> {
                    WeatherPushHandler.fetchAndShowWeatherPush(push)
                }

                "39" -> {
                    // Type 39 copies the notice type into the config, then loads the push image;
                    // ActionHandler passes the image to PushNotifyHandler with the "Post" label.
                    val config = push.pushConfigFromJson
                    if (config != null) {
                        config.pushType = push.noticeType
                        val callback: PushNotifyHandler =
                            PushNotifyHandler(config, push, "Post", this)
                        NotificationHelper.loadSmallBitmap(
                            push.imgUrl,
                            ActionHandler(6, push, callback)
                        )
                    }
                }

                "4" -> {
                    // Type 4 goes to showInteractiveAvatarPush, which filters on interactiveType
                    // and posts once the avatar has loaded.
                    showInteractiveAvatarPush(push)
                }

                "6" -> {
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        // Type 6 (label New_Topnews) converts the list first, which also
                        // overwrites the saved morning_night_news preferences, and only then
                        // checks the screen state. Unlike most branches, it does not copy the
                        // notice type into pushType. An empty conversion ends the show.
                        val newsList = convertToNews(push)
                        if (!newsList.isEmpty()) {
                            // Show only when the screen state allows it
                            if (isScreenStateAllowed(push.screenStatus)) {
                                showNewsPush(
                                    newsList,
                                    pushConfig,
                                    false,
                                    push,
                                    "New_Topnews"
                                )
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type", "New_Topnews",
                                    "PushID", push.pushId,
                                    "Code", FcmNotifyManager.noticeType4.toString()
                                )
                                val context = NewsApplication.appContext
                                val keyGuardManager =
                                    context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                                val debugFlag = NewsApplication.debugFlag
                                finishShow()
                            }
                        } else {
                            finishShow()
                        }
                    }
                }

                "5" -> {
                    // morning paper
                    val newsListFromJson = push.newsListFromJson
                    var newsList: ArrayList<News>? = null
                    if (newsListFromJson != null && !newsListFromJson.isEmpty()) {
                        newsList = convertToNews(push)
                    }
                    if (newsList != null && !newsList.isEmpty()) {
                        val pushConfig = push.pushConfigFromJson
                        if (pushConfig != null) {
                            pushConfig.pushType = push.noticeType
                            if (isScreenStateAllowed(push.screenStatus)) {
                                showNewsPush(
                                    newsList,
                                    pushConfig,
                                    true,
                                    push,
                                    "New_MorningPaper"
                                )
                            } else {
                                // The screen state does not allow this push
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type", "New_MorningPaper",
                                    "PushID", push.pushId,
                                    "Code", FcmNotifyManager.noticeType4.toString()
                                )
                                finishShow()
                                val context = NewsApplication.appContext
                                val keyGuardManager =
                                    context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                                val isLocked = keyGuardManager.isKeyguardLocked
                                val debugFlag = NewsApplication.debugFlag
                            }
                        }
                    }
                }

                "7" -> {
                    // Type 7 is the history-today flow; prepareNotification runs its own
                    // permission and screen checks.
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        prepareNotification(push, pushConfig)
                    }
                }

                "15", "16", "17" -> {
                    // Types 15 to 17 go through handleNewsPush with the same "News" label as types
                    // 3, 9, 10 and 12.
                    channelID = "News"
                    handleNewsPush(push, batchID, channelID)
                }

                "28" -> {
                    val pushConfigFromJson = push.pushConfigFromJson
                    if (pushConfigFromJson != null) {
                        pushConfigFromJson.pushType = push.noticeType
                        if (isScreenStateAllowed(push.screenStatus)) {
                            // A missing or unparsable earthquake message is still passed on;
                            // showEarthquakePush logs noticeType1 for it and finishes.
                            val earthquakeMsgFromJson = push.earthquakeMsgFromJson
                            showEarthquakePush(
                                earthquakeMsgFromJson,
                                pushConfigFromJson,
                                push.pushId,
                                push.noticeType,
                                "Earthquake"
                            )
                        } else {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type", "Earthquake",
                                "PushID", push.pushId,
                                "Code", FcmNotifyManager.noticeType4.toString()
                            )
                            finishShow()
                            val context = NewsApplication.appContext
                            val keyGuardManager =
                                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            val isDeviceLocked =
                                keyGuardManager.isKeyguardLocked
                            val debugFlag = NewsApplication.debugFlag
                        }
                    }
                }

                "29" -> {
                    val title = push.title
                    val content = push.content



                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        pushConfig.pushType = push.noticeType
                        if (isScreenStateAllowed(push.screenStatus)) {
                            // A null lottery list is passed on too; showLotteryPush treats null or
                            // empty as a build failure.
                            val lotteryList = push.lotteryListFromJson
                            showLotteryPush(
                                lotteryList,
                                pushConfig,
                                push.pushId,
                                push.noticeType,
                                "Lottery"
                            )
                        } else {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type", "Lottery",
                                "PushID", push.pushId,
                                "Code", FcmNotifyManager.noticeType4.toString()
                            )
                            finishShow()
                            val context = NewsApplication.appContext
                            val keyGuardManager =
                                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            val isDeviceLocked =
                                keyGuardManager.isKeyguardLocked
                            val debugFlag = NewsApplication.debugFlag
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * A news push (types 3, 9, 10, 12, 15 to 17), shown by PushNewsFcmSuspend together with the
     * shown pushes not reported yet; without a config, or in a screen state it doesn't allow, the
     * show ends.
     */
    suspend fun handleNewsPush(push: FcmPush, batchID: Int, eventFun: String) {
        val config = push.pushConfigFromJson
        if (config == null || !isScreenStateAllowed(push.screenStatus)) {
            // A missing config is reported as noticeType10, and a screen state that does not fit
            // as noticeType4; either way the show ends.
            val code = if (config == null) FcmNotifyManager.noticeType10 else FcmNotifyManager.noticeType4
            EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", push.pushId, "Code", code.toString())
            finishShow()
            return
        }
        config.pushType = push.noticeType
        // Rebuilds the stored PushResult list from key_push_result_list0 up to the saved count
        // minus one. Entries that are missing or fail to parse are skipped one by one: with a
        // count of 3 and entry 1 corrupt, two results remain. restoreAndShowPush instead clears
        // every stored entry on a read error.
        val results = (0 until PreferenceStore.getInt("key_push_result_list_array_index")).mapNotNull {
            runCatching { GsonProvider.getGson().fromJson(PreferenceStore.getString("key_push_result_list$it"), PushResult::class.java) }.getOrNull()
        }
        // The same config is passed twice, and batchID travels as text.
        PushNewsFcmSuspend(push, config, eventFun, ArrayList(results), this, config, batchID.toString()).run()
    }

    // ---- PushNotifyTask.4.kt


    suspend fun prepareNotification(push: FcmPush, config: PushConfig) {
        // Shows the history-today notification for a type 7 push. Disabled notifications are
        // reported as noticeType7 under New_HistoryToday and end the show.
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService("notification") as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.noticeType7.toString())
            finishShow(this)
            return
        }

        // The push supplies its own news only when newsId, title and content are all non-empty. In
        // that case newsId, noticeType and resId must be numeric, or toLong/toInt throws out of
        // this method; an empty group maps to 0. The built item is saved to MMKV as JSON, flagged
        // as coming from FCM, with local id 0.
        val news: News? = if (push.newsId.isNotEmpty() && push.title.isNotEmpty() && push.content.isNotEmpty()) {
            val item = News()
            item.newsId = push.newsId.toLong()
            item.pushNewsType = push.newsType
            item.pushId = push.pushId
            item.noticeType = push.noticeType
            item.pushType = push.noticeType.toInt()
            item.pushGroup = push.group.ifEmpty { "0" }.toInt()
            item.resId = push.resId.toInt()
            item.title = push.title
            item.content = push.content
            item.orgImgUrl = push.imgUrl
            item.imgUrl = push.tsfImgUrl
            item.thumbnailUrl = push.imgUrl
            item.jumpPape = push.jumpPape
            item.dayTime = push.dayTime
            item.commentCount = push.commentCount
            item.mediaIconUrl = push.mediaIcon
            // A Gson failure stores empty text rather than aborting the show.
            val newsJson = try { Gson().toJson(item) } catch (e: Throwable) { "" }
            try { MMKV.defaultMMKV().encode("history_today_news_json", newsJson) } catch (e: Exception) { e.toString() }
            try { MMKV.defaultMMKV().encode("history_today_news_from_fcm", true) } catch (e: Exception) { e.toString() }
            try { MMKV.defaultMMKV().encode("key_push_history_today_news_local_id", 0L) } catch (e: Exception) { e.toString() }
            item
        } else {
            // Otherwise the repository supplies the news. runBlocking here blocks the current
            // thread until that lookup returns, even though the method is suspend.
            runBlocking(EmptyCoroutineContext) { pushRepository.getHistoryTodayNews(push) }
        }
        if (news == null) {
            finishShow(this)
            return
        }

        // The image size depends on the config style: system style is 50×50 dp, message style is
        // width 0 and height 96 dp, and any other style is 344×180 dp.
        val systemPushWidth: Int = if (config.isSystemStyle) { //系统样式
            ViewUtils.dpToPx(50).toInt()
        } else if (config.isMessageStyle) {
            0
        } else {
            ViewUtils.dpToPx(344f).toInt()
        }

        val systemPushHeight = if (config.isSystemStyle) { //系统样式
            ViewUtils.dpToPx(50).toInt()
        } else if (config.isMessageStyle) {
            ViewUtils.dpToPx(96f).toInt()
        } else {
            ViewUtils.dpToPx(180f).toInt()
        }

        // Tries the push image first and the tsf image second. If both fail, the bitmap stays null
        // and the notification is still built without it.
        var bitmap = ImageLoader2.loadBitmap(systemPushWidth, systemPushHeight, 16, NewsApplication.appContext, push.imgUrl)
        if (bitmap == null) {
            bitmap = ImageLoader2.loadBitmap(systemPushWidth, systemPushHeight, 16, NewsApplication.appContext, push.tsfImgUrl)
        }

        // The screen state is checked only after the news lookup and the image download, so a push
        // rejected here has already done that work. Rejection logs noticeType4.
        val isNotification = isScreenStateAllowed(push.screenStatus)
        news.noticeType
        if (isNotification) {
            // showNotification is awaited under runBlocking, which blocks this thread until it
            // posts.
            runBlocking { showNotification(this@PushNotifyTask, push, news, config, bitmap) }
        } else {
            EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.noticeType4.toString())
            finishShow(this)
        }
    }

    suspend fun loadConfig(s: String): PushConfig? {
        // Loads the stored config for key s; null when none is found.
        val config = pushSettings.getPushConfig(s)
        config.toString()
        return config
    }

    suspend fun loadConfigType(s: String, type: Int): PushConfig? {
        // Same as loadConfig, but narrowed by type; tryShowLocalPush uses it for types 1 and 2.
        val config = pushSettings.getPushConfigForType(s, type)
        config.toString()
        return config
    }




    // Shows at most one push at a time; further requests wait in the queue until finishShow
    fun requestShow(task: PushNotifyTask, push: FcmPush? = null, force: Boolean = false) {
        // Both this block and finishShow lock the task object, so testing and setting isRunning
        // cannot interleave with a finish. A request that arrives while a show runs leaves only
        // the marker 1 in pendingIds. The push argument is not kept, so the replay from finishShow
        // runs with push null.
        synchronized(task) {
            push?.pushId
            push?.noticeType
            push?.screenStatus
            if (task.isRunning) {
                task.pendingIds.size
                push?.screenStatus
                task.pendingIds.offer(1)
            } else {
                task.isRunning = true
                // force maps to screen state 6. Otherwise a showing keyguard gives 1 and an
                // unlocked screen gives 2, the same codes that isScreenStateAllowed and the
                // per-status MMKV keys use.
                val screenState = if (force) {
                    6
                } else {
                    val context = NewsApplication.appContext
                    val keyguardManager = context.getSystemService("keyguard") as KeyguardManager
                    keyguardManager.isKeyguardSecure
                    keyguardManager.isKeyguardLocked
                    keyguardManager.isDeviceLocked
                    keyguardManager.isDeviceSecure
                    if (keyguardManager.isKeyguardLocked) {
                        1
                    } else {
                        2
                    }
                }
                // The inner synchronized re-enters the monitor this thread already holds, so it
                // does not block. launch returns at once, and doFcmPushWork runs on
                // backgroundScope after the lock is released.
                synchronized(task) {
                    NewsCoroutineScopes.backgroundScope.launch {
                        FcmPushWorkLambda(screenState, force, task, push).doFcmPushWork()
                    }
                }
            }
        }
    }

    // 0, 3, 4, 5, 6: always allowed; 1: only while locked; 2: only while unlocked
    fun isScreenStateAllowed(state: Int): Boolean {
        // Example: status 2 while the keyguard shows returns false, status 1 at the same moment
        // returns true, and a status outside 0 to 6, such as 7, returns false.
        return if (state != 0 && state != 3 && state != 4) {
            if (state != 1) {
                if (state != 2) {
                    state == 5 || state == 6
                } else {
                    val context = NewsApplication.appContext
                    val keyguardManager = context.getSystemService("keyguard") as KeyguardManager
                    keyguardManager.isKeyguardSecure
                    keyguardManager.isKeyguardLocked
                    keyguardManager.isDeviceLocked
                    keyguardManager.isDeviceSecure
                    !keyguardManager.isKeyguardLocked
                }
            } else {
                val context = NewsApplication.appContext
                val keyguardManager = context.getSystemService("keyguard") as KeyguardManager
                keyguardManager.isKeyguardSecure
                keyguardManager.isKeyguardLocked
                keyguardManager.isDeviceLocked
                keyguardManager.isDeviceSecure
                keyguardManager.isKeyguardLocked
            }
        } else {
            true
        }
    }

    fun addShowCount(i: Int) {
        // Counts shown pushes per day; a non-positive i changes nothing. When the saved date
        // differs from today's formatDate string, the count restarts from 0, so 3 shows yesterday
        // followed by 1 today stores 1. putInt here takes the value before the key.
        if (i > 0) {
            val date = DateUtils.formatDate(System.currentTimeMillis())
            val oldDate = PreferenceStore.getString("fcm_push_show_count_date")
            var count = PreferenceStore.getInt("fcm_push_show_count")
            if (date != oldDate) {
                count = 0
                PreferenceStore.putString("fcm_push_show_count_date", date)
            }
            PreferenceStore.putInt(count + i, "fcm_push_show_count")
        }
    }

    private fun highlightKeywords(s: String, vararg keywords: String): SpannableString {
        // Colors each keyword in #FF6D2F, but only where a space follows it. In "Win 50 points"
        // the key "50" matches "50 " at index 4, and the span covers 3 characters; a keyword at
        // the very end of s stays plain. With no keywords, the text comes back unstyled.
        val spannedKey = SpannableString(s)
        val markedIndex = HashSet<Int>()
        for (key in keywords) {
            val word = key + " "
            var index = s.indexOf(word)
            while (index >= 0) {
                // markedIndex keeps a start index from being colored twice, for example when the
                // same value is passed as two keywords.
                if (!markedIndex.contains(index)) {
                    markedIndex.add(index)
                    // 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
                    spannedKey.setSpan(ForegroundColorSpan(Color.parseColor("#FF6D2F")), index, index + word.length, 33)
                }
                // The search restarts one character after the start of the match, so overlapping
                // occurrences are found too.
                index = s.indexOf(word, index + 1)
            }
        }
        return spannedKey
    }

    @JvmStatic
    fun getChannelId(group: String, noticeType: String): String {
        // The notice type decides first: 9 gives New_News_EditNews, 12 New_Video, 15
        // New_News_CountryMedia, 16 and 17 News_LocalMedia, and 10 News_Media. Every other type
        // falls through to the push group.
        return try {
            if (noticeType != "9") {
                if (noticeType == "12") {
                    return "New_Video"
                }
                if (noticeType == "15") {
                    return "New_News_CountryMedia"
                }
                if (!(noticeType == "17" || noticeType == "16")) {
                    if (noticeType == "10") {
                        return "News_Media"
                    }
                } else {
                    return "News_LocalMedia"
                }
            } else {
                return "New_News_EditNews"
            }
            var result = "News_normal"
            // Groups 1, 2, 3, 4, 8 and 9 map to a named channel, with 3 and 9 sharing
            // News_coustom; any other number stays News_normal. Example: type "3" with group "2"
            // gives News_local. An empty or non-numeric group throws in toInt, and the catch
            // returns News_normal.
            when (group.toInt()) {
                1 -> {
                    result  = "New_News_headline"
                }
                2 -> {
                    result = "News_local"
                }
                3 -> {
                    result = "News_coustom"
                }
                4 -> {
                    result = "News_mostdiscussed"
                }
                8 -> {
                    result = "News_Elections"
                }
                9 -> {
                    result = "News_coustom"
                }
            }
            result
        } catch (e: Throwable) {
            "News_normal"
        }
    }

    @JvmStatic
    fun isBlocked(fcmPush: FcmPush): Boolean {
        // A blocked media source is logged and reported as a show failure and the push removed before returning
        // true.
        val blocked = NewsFilter.isBlockedMedia(fcmPush.mediaId)
        if (blocked) {
            EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                    "Type", fcmPush.noticeType,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType13.toString())
            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
        }
        return blocked
    }

    fun hasValidConfig(config: PushConfig?): Boolean {
        // True only when a config exists and the second of the day lies in [startTime, endTime). A
        // window that crosses midnight, such as start 79,200 and end 21,600, never matches,
        // because no second is both at least 79,200 and below 21,600.
        if (config != null) {
            val second = DateUtils.getSecondsOfDay()
            return second >= config.startTime.toLong() && second < config.endTime.toLong()
        } else {
            return false
        }
    }

    private fun isNowBetween(left: Long, right: Long): Boolean {
        // Same half-open window as hasValidConfig, from raw start and end values. The show entry
        // points use it and report noticeType12 or noticeType15 when it fails.
        val second = DateUtils.getSecondsOfDay()
        return second >= left && second < right
    }

    fun finishShow(task: PushNotifyTask = this) {
        // Clears isRunning and, if a marker waits, removes one and calls requestShow without a
        // push. That call re-enters the same monitor, finds isRunning false and sets it again, so
        // the handoff to the next queued request happens before the lock is released. With an
        // empty queue, the task just goes idle.
        synchronized(task) {
            task.isRunning = false
            if (task.pendingIds.poll() != null) {
                requestShow(task)
            }
        }
    }

    suspend fun showNotification(task: PushNotifyTask, push: FcmPush, news: News, config: PushConfig, bitmap: Bitmap?) {
        // Builds and posts the history-today notification as id 10008, so a new one replaces the
        // previous one.
        try {
            val notification = NotificationHelper.buildHistoryTodayNotification(NewsApplication.appContext, news, config, bitmap)
            if (notification == null) {
                finishShow(task)
                return
            }

            // Older app notifications are trimmed by FcmNotifyManager before each post; the other
            // builders do the same.
            FcmNotifyManager.trimNotifications()
            NotificationHelper.showNotification(10008, notification)
            task.sender.afterPushToDo(push.noticeType, config, "key_last_push_history_today_time", "New_HistoryToday", 10008, notification)
            // showHistoryToday reads a date stored under this same key name from MMKV and compares
            // it with today, allowing one history-today push per day.
            PreferenceStore.putString("key_last_push_history_today_date", DateUtils.formatDate(System.currentTimeMillis())) //修改通知的最后一条的推送时间
            PreferenceStore.putObject(config, "key_daily_paper_config")
            addShowCount(1)
            // finishShow is launched on backgroundScope instead of being called inline, so the
            // next queued request may start before the message-style repost below.
            NewsCoroutineScopes.backgroundScope.launch {
                finishShow(task)
            }
            // Message style posts the same notification again under 10008 on the main scope,
            // replacing the copy just shown.
            if (push.isMessageStyle) {
                NewsCoroutineScopes.mainScope.launch {
                    NotificationHelper.showNotification(10008, notification)
                }
            }
        } catch (e: Throwable) {
            e.toString()
            finishShow(task)
        }
    }

    // ---- PushNotifyTask.5.kt













    suspend fun tryShowLocalPush(type: Int) {
        // If notifications are blocked, this clears busy and ends the attempt through finishShow.
        val notificationManager = NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            busy = false
            finishShow(this)
            return
        }
        // The config source depends on type: 1 or 2 asks loadConfigType("3", type), 6 asks
        // loadPushConfig("3", 6), and any other type asks loadConfig("3"). A missing config ends
        // the attempt.
        val config = if (type == 1 || type == 2) {
            loadConfigType("3", type)
        } else if (type == 6) {
            loadPushConfig("3", type)
        } else {
            loadConfig("3")
        }
        if (config == null) {
            finishShow(this)
            return
        }
        var show = false
        // Each gate can be waived by a config flag: landscape display allowed or the device in
        // portrait; foreground display allowed or the app in the background; first-day display
        // allowed or at least 2 permission-guide days. Failing any gate leaves show false.
        // Example: langscapeDisplay 0 while in landscape ends the attempt through finishShow.
        if ((config.langscapeDisplay != 0 || NewsApplication.isPortrait)) {
            if (config.receptionDisplay != 0 || !(AppLifecycleTracker.inForeground)) {
                if (config.firstDayShow != 0 || DateUtils.getPermissionGuideDays() >= 2) {
                    var nowSeconds = DateUtils.getSecondsOfDay()
                    val startTime = config.startTime
                    val endTime = config.endTime
                    // Next, the second of the day must lie in [startTime, endTime).
                    if (nowSeconds < endTime && startTime <= nowSeconds) {
                        config.startTime
                        config.endTime
                        // A non-zero useAc shows the push without looking at the last-show time.
                        if (config.useAc != 0) {
                            show = true
                        } else {
                            // From here on, nowSeconds is reused to hold epoch milliseconds, not
                            // seconds.
                            nowSeconds = System.currentTimeMillis()
                            // Each screen state keeps its own last-shown time
                            when (config.screenStatus) {
                                1 -> {
                                    val lastShowTime = try {
                                        MMKV.defaultMMKV().decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
                                    } catch (e: Exception) {
                                        e.toString()
                                        0L
                                    }
                                    // Shows once at least showExpire minutes have passed, the
                                    // inverse of isConfigWithinExpire. Example: showExpire 60 and
                                    // a last show 90 minutes ago give 5,400,000 ≥ 3,600,000, so
                                    // show becomes true. A failed MMKV read counts as never shown.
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
        // ShowPushTask receives the config, the type and this task, and runs on the executor; this
        // method does not call finishShow on this path.
        dispatcher.execute(ShowPushTask(config, type, this))
    }

    suspend fun showCrimeReportPush(push: FcmPush, eventFun: String) {
        // Type 22 crime report. The raw report JSON is saved to MMKV before it is parsed, so even
        // an unparsable report overwrites the previously saved one.
        val inJson = push.crimeMapReportJson
        val fromJson = push.crimeMapReportFromJson
        try {
            val key = "INTENT_KEY_CRIME_REPORT_JSON"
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
        if (config == null) {
            return
        }
        config.pushType = push.noticeType
        // A screen state that does not fit is logged as noticeType4 under the caller's label and
        // ends the show.
        if (!isScreenStateAllowed(push.screenStatus)) {
            EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.noticeType4.toString()
            )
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
            // Only the top category of the first list item picks the icon; an empty list or an
            // unknown category uses ic_incidents.
            val listItem = fromJson.list.firstOrNull()
            val category = listItem?.topCategory ?: ""
            val categoryIconRes = CrimeCategoryMap2.iconResIds[category] ?: DrawableRes.ic_incidents
            val description: String
            val percent: String
            val compareCount: Int
            // count2 is the denominator. count1 = 30 and count2 = 20 give (10 × 100) / 20 = 50
            // with the increase text; count1 = 15 and count2 = 20 give 25 with the decrease text.
            // Integer division truncates, so count1 = 4 and count2 = 3 give 33.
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
                // With count2 at 0 there is no ratio: the percentage is 0 when count1 is also 0
                // and 100 otherwise, both with the increase text.
                if (fromJson.count1 == 0) {
                    compareCount = 0
                } else {
                    compareCount = 100
                }
                description = ctx.getString(StringRes.App_Map_Report_increase)
                percent = compareCount.toString() + "%"
            }
            // The place text falls back to the admin name when the city name is empty.
            val place = if (fromJson.cityName.isEmpty()) fromJson.adminName else fromJson.cityName
            // Counts are padded with spaces, and the same padded strings go to boldifyTexts, so
            // the bolded text matches what was inserted into the message.
            val line1 = ctx.getString(StringRes.App_Map_Report_Detail3, place, " " + fromJson.count1 + " ")
            val line2 = ctx.getString(StringRes.App_Map_Report_Detail4, " " + fromJson.count2 + " ", description, percent)
            val content1 = NewsTextUtils.boldifyTexts(line1, " " + fromJson.count1 + " ")
            val content2 = NewsTextUtils.boldifyTexts(line2, " " + fromJson.count2 + " ", percent)
            NotificationHelper.createNotificationChannels(NewsApplication.appContext)
            // hasMaxFlag selects the high-priority channel for this config; otherwise the config's
            // default channel is used. The earthquake, lottery and weather builders make the same
            // choice.
            val channelId = if (NotificationHelper.hasMaxFlag(config)) {
                NotificationChannels.getHighPriorityChannelId(config)
            } else {
                NotificationChannels.getDefaultChannelId(config)
            }

            // forCity is passed into the tap intent along with the push id and the label.
            val contentIntent = PendingIntentFactory.createReportIntent(ctx, pushId, eventFun, fromJson.forCity)
            val useMessagingStyle = config.isMessageStyle
            var placeTxt = ""
            // City reports build "city, admin code", or "city, admin name" when there is no admin
            // code, and add the postal code unless the current language is "jp" or "kr". Example:
            // cityName Springfield, adminCode IL and postalCode 62701 give "Springfield, IL
            // 62701". Non-city reports use the admin name alone.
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
            builder.setColor(NotificationHelper.getNotificationColor(ctx))

            // longSilent records that the DND hours already silenced the push, so the config's
            // silent flag is consulted only outside those hours or for non-DND users.
            var longSilent = false
            val userInfo = UserCenter.getCurrentUser()
            if (userInfo != null && userInfo.isDNDMode) {
                // Do-not-disturb hours: 23:00 to 07:00, in seconds of the day
                val timeSeconds = DateUtils.getSecondsOfDay()
                if (((82800L <= timeSeconds) && (timeSeconds < 86400L)) || ((0L <= timeSeconds) && (timeSeconds < 25200L))) {
                    builder.setSilent(true)
                    longSilent = true
                }
            }
            if (!longSilent) {
                if (config.isSilentPush) {
                    builder.setSilent(true)
                }
            }
            builder.setAutoCancel(true)
            builder.setGroup("push_" + System.currentTimeMillis())
            builder.setTicker(placeTxt)

            if (useMessagingStyle) {
                val currentUser = UserCenter.getCurrentUser()
                // The conversation shortcut is built from type "22", the signed-in user's id (0
                // when signed out), the place text and the category bitmap. Its id keys the
                // Person, the notification and the delete intent.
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
                messagingStyle.addMessage(NotificationCompat.MessagingStyle.Message(content1, System.currentTimeMillis(), person))
                messagingStyle.addMessage(NotificationCompat.MessagingStyle.Message(content2, System.currentTimeMillis(), person))

                builder.addPerson(person)
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                builder.setShortcutId(shortcutId)
                builder.setStyle(messagingStyle)
                // The shortcut id is handed to a delete intent tied to id 10013.
                builder.setDeleteIntent(PendingIntentFactory.createShortcutDeleteIntent(ctx, 10013, shortcutId))
            } else {
                // Without message style, both lines are joined in one BigTextStyle, the title is
                // the place, and the collapsed text is App_Map_Report_Sum followed by count1.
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
            // A resident config adds FLAG_ONGOING_EVENT, which keeps the user from swiping the
            // notification away.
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
        // Posting order: trim, post 10013, schedule the shortcut cleanup, save the config, record
        // the date and time, remove stored pushes of this notice type, count the show, release the
        // queue.
        FcmNotifyManager.trimNotifications()
        NotificationHelper.showNotification(10013, n)
        if (config.isMessageStyle) {
            NewsCoroutineScopes.appScope.launch { CrimeMapShortcutJob(n, eventFun).start() }
        }
        PreferenceStore.putObject<PushConfig>(config, "key_daily_paper_config")
        // showFcmPush compares this date with today and rejects a second crime report on the same
        // day with noticeType17.
        PreferenceStore.putString("key_last_push_cirme_report_date2", DateUtils.formatDate(System.currentTimeMillis()))
        sender.afterPushToDo(push.noticeType, config, "key_last_push_cirme_report_time2", eventFun, 10013, n)
        FcmNotifyManager.deleteByNoticeType(push.noticeType)
        addShowCount(1)
        finishShow(this)
    }


    // ---- PushNotifyTask.6.kt


    suspend fun pushEarthquake(earthquakeId: String?) {
        // Only a non-empty id triggers the fetch, on the IO dispatcher; any missing layer of the
        // response leaves earthquakeRsp null.
        val earthquakeRsp = (
                if (earthquakeId.isNullOrEmpty()) null
                else withContext(Dispatchers.IO) {
                    fetchEarthquakeInfo(earthquakeId)
                }.data?.data
                )?.info

        // Without fetched data, the message carries only a time, formatted for the Asia/Tokyo
        // zone. showEarthquakePush adds the level, magnitude, depth and coordinates lines only
        // when the message has a non-empty id.
        val earthquakeMsg =
            if (earthquakeRsp == null) {
                val timeString = DateUtils.formatFullDate(
                    context = NewsApplication.appContext,
                    date = System.currentTimeMillis(),
                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                )
                PushEarthquakeMessage(
                    time = timeString
                )
            } else {
                earthquakeRsp.run {
                    PushEarthquakeMessage(
                        id = id,
                        place = place,
                        magnitude = magnitude,
                        level = level,
                        depth = depth,
                        lat = lat,
                        lon = lon,
                        time = timeText
                    )
                }
            }

        // Local config for type 28: screen lighting, sound, vibration, landscape display and
        // foreground display are on, and show-expire is 0.
        val earthquakeConfig = PushConfig().apply {
            pushType = "28"
            lightScreen = 1
            needSound = 1
            needVibrate = 1
            showExpire = 0
            langscapeDisplay = 1
            receptionDisplay = 1//开启弹窗推送
        }

        // A non-empty id whose fetch produced nothing ends the request here; an empty id goes on
        // to show the time-only fallback.
        if (!earthquakeId.isNullOrEmpty() && earthquakeId.isNotEmpty() && earthquakeRsp == null) {//如果id不为空 earthquakeRsp为空 直接退出
            return finishShow(this)
        }

        // connected is checked and set only here: the first call that gets this far shows the
        // push, and later calls return without showing.
        if (connected.not()) {
            connected = true
            showEarthquakePush(
                earthquakeMsg,
                earthquakeConfig,
                "",
                "28",
                "DeepLink_Local"
            )
            finishShow(this)
        }
    }

    suspend fun pushChildInfo(id: String?) {
        try {
            if (checked) return
            checked = true

            val childMsg = when {
                // An empty id shows a generic type-3 safety message, built from App_US_Warning16
                // and the current time, without any lookup.
                id.isNullOrEmpty() -> SafetyWarningMessage(
                    type = 3,
                    id = "",
                    desc = NewsApplication.appContext.getString(StringRes.App_US_Warning16),
                    time = System.currentTimeMillis(),
                )

                else -> {
                    // The lookup runs on IO. An error or a missing payload returns without
                    // showing; null data or info makes childMsg null, which also returns.
                    val result = withContext(Dispatchers.IO) {
                        getMissingChildData(id!!)
                    }
                    val error = result.error
                    val response = result.data
                    // 请求失败或无数据时直接退出
                    if (error != null || response == null) {
                        error?.message
                        return
                    }
                    response.data?.run {
                        info?.run {
                            toPushMessage()
                        }
                    }
                }
            }

            if (childMsg == null) return

            val childPushConf = PushConfig().apply {
                pushType = "27"
                lightScreen = 1 //显示在锁屏界面
                needSound = 1 //开启声音
                needVibrate = 1 //开启震动
                showExpire = 0 //是否强制展示到期后的内容
                langscapeDisplay = 1 //开启横版显示
                receptionDisplay = 1 //开启弹窗推送
            }

            // The message travels as JSON in safetyWarningMsg, and showSafetyPush parses it back
            // through getSafetyWarningMsgFromJson. The empty pushId is also what appears in
            // failure events.
            val msgObj = FcmPush().apply {
                safetyWarningMsg = JsonUtils.getGson().toJson(childMsg)
                noticeType = "27"
                pushId = ""
            }

            showSafetyPush(
                msgObj,
                childPushConf,
                "",
                "27",
                "DeepLink_Local"
            )
            finishShow(this)
        } catch (ex: Throwable) {
            ex.message
        }
    }

    /**
     * 发送新闻深链的推送
     */
    suspend fun pushNews(news: News) {
        // Shows a single news item from a deep link, once; busy blocks every later call until
        // tryShowLocalPush clears it.
        if (busy) return
        busy = true

        val config = PushConfig().apply {
            pushType = "3"
            lightScreen = 1 //显示在锁屏界面
            needSound = 1 //开启声音
            needVibrate = 1 //开启震动
            showExpire = 0 //是否强制展示到期后的内容
            langscapeDisplay = 1 //开启横版显示
            receptionDisplay = 1 //开启弹窗推送
        }

        // The deep-linked news is packed into a notice type 3 push with its config stored as JSON.
        // It is then shown through restoreAndShowPush under DeepLinkNews, which that method logs
        // as DeepLink_Local.
        val payload = FcmPush().apply {
            noticeType = "3"
            pushId = ""
            jumpPape = "1" //跳转页
            this.config = Gson().toJson(config) //推送配置(转成json)
            newsId = news.newsId.toString() //新闻id
            title = news.title //新闻标题
            imgUrl = news.imgUrl //新闻封面图片
            tsfImgUrl = news.orgImgUrl //新闻封面图片
            objType = news.objType.toString() //新闻类别
            resId = news.resId.toString()
        }

        restoreAndShowPush(
            payload,
            0,
            "DeepLinkNews"
        )

        finishShow(this)
    }

    suspend fun pushPersonInfoType1(id: String?) {
        try {
            if (dirty) return
            dirty = true

            // An empty id shows a generic type-1 message. Otherwise getPersonInfo looks the person
            // up on IO, and toPushMessage(1) converts the result.
            val personMsg = when {
                id.isNullOrEmpty() -> SafetyWarningMessage(
                    type = 1,
                    id = "",
                    desc = NewsApplication.appContext.getString(StringRes.App_US_Warning16),
                    time = System.currentTimeMillis(),
                )

                else -> {
                    val result = withContext(Dispatchers.IO) {
                        getPersonInfo(id!!)
                    }
                    val error = result.error
                    val response = result.data
                    // 请求失败或无数据时直接退出
                    if (error != null || response == null) {
                        error?.message
                        return
                    }
                    response.data?.run {
                        info?.run {
                            toPushMessage(1)
                        }
                    }
                }
            }

            if (personMsg == null) return

            val personPushConf = PushConfig().apply {
                pushType = "27"
                lightScreen = 1 //显示在锁屏界面
                needSound = 1 //开启声音
                needVibrate = 1 //开启震动
                showExpire = 0 //是否强制展示到期后的内容
                langscapeDisplay = 1 //开启横版显示
                receptionDisplay = 1 //开启弹窗推送
            }

            val msgObj = FcmPush().apply {
                safetyWarningMsg = JsonUtils.getGson().toJson(personMsg)
                noticeType = "27"
                pushId = ""
            }

            showSafetyPush(
                msgObj,
                personPushConf,
                "",
                "27",
                "DeepLink_Local"
            )
            finishShow(this)
        } catch (ex: Throwable) {
            ex.message
        }
    }

    suspend fun pushPersonInfoType2(id: String?) {
        try {
            if (enabled) return
            enabled = true

            // Same flow as pushPersonInfoType1, but with type 2, getWantedData and
            // toPushMessage(2).
            val personMsg = when {
                id.isNullOrEmpty() -> SafetyWarningMessage(
                    type = 2,
                    id = "",
                    desc = NewsApplication.appContext.getString(StringRes.App_US_Warning16),
                    time = System.currentTimeMillis(),
                )

                else -> {
                    val result = withContext(Dispatchers.IO) {
                        getWantedData(id!!)
                    }
                    val error = result.error
                    val response = result.data
                    // 请求失败或无数据时直接退出
                    if (error != null || response == null) {
                        error?.message
                        return
                    }
                    response.data?.run {
                        info?.run {
                            toPushMessage(2)
                        }
                    }
                }
            }

            if (personMsg == null) return

            val personPushConf = PushConfig().apply {
                pushType = "27"
                lightScreen = 1 //显示在锁屏界面
                needSound = 1 //开启声音
                needVibrate = 1 //开启震动
                showExpire = 0 //是否强制展示到期后的内容
                langscapeDisplay = 1 //开启横版显示
                receptionDisplay = 1 //开启弹窗推送
            }

            val msgObj = FcmPush().apply {
                safetyWarningMsg = JsonUtils.getGson().toJson(personMsg)
                noticeType = "27"
                pushId = ""
            }

            showSafetyPush(
                msgObj,
                personPushConf,
                "",
                "27",
                "DeepLink_Local"
            )
            finishShow(this)
        } catch (ex: Throwable) {
            ex.message
        }
    }

    // ---- PushNotifyTask.7.kt


    
    /**
     * 发送本地DeepLink Push
     */
    suspend fun sendLocalDeepLinkPush() {
        // Runs once. The first call builds a type 30 weather push with a local config and passes
        // it to WeatherPushHandler under DeepLink_Local, the same handler processPushes uses with
        // Weather_Today.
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
        if (!isAlreadyShown(currentPush)) {
            // 读取已保存的Push结果列表
            val recoveredStorageList = ArrayList<PushResult>()
            // data keeps the last string read, so the Crashlytics report below can include the
            // value that failed to parse.
            var data: String? = ""
            try {
                // Reads the saved PushResult entries in index order. Empty strings are skipped,
                // but any exception stops the loop; entries read before the exception stay in the
                // list, and the push is still shown with them.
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
                    // On a read error, the exception is reported with the user and the failing
                    // value as custom keys. Then every stored entry and the count key are removed,
                    // so the next read starts empty.
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("Data",
                            "MMKV getArray key key_push_result_list, tempValue $data, class ${PushResult::class}")
                    FirebaseCrashlytics.getInstance().recordException(e)

                    val mmkv = MMKV.defaultMMKV()
                    val count = PreferenceStore.getInt("key_push_result_list" + "_array_index")
                    for (index in 0 until count) {
                        mmkv.removeValueForKey("key_push_result_list" + index)
                    }
                    mmkv.removeValueForKey("key_push_result_list" + "_array_index")
                } catch (ex: Exception) {
                    ex.toString()
                }
            }
            val pushList = recoveredStorageList.toList()

            // 对于深度链接Push，使用固定的类型
            val pushChannel = if (actUseType == "DeepLinkNews") "DeepLink_Local" else getChannelId(currentPush.group, currentPush.noticeType)
            val pushConfig = currentPush.pushConfigFromJson
            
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
            // The screen state comes from the push's own screenStatus; pushNews does not set it on
            // its payload.
            val isScreenAllowed = isScreenStateAllowed(currentPush.screenStatus)
            if (isScreenAllowed) {
                // Here the display runs on the IO dispatcher; in handleNewsPush the same call
                // runs on the caller's context.
                withContext(Dispatchers.IO) {
                    PushNewsFcmSuspend(currentPush, pushConfig, pushChannel, ArrayList(pushList), this@PushNotifyTask, pushConfig, code.toString()).run()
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
        // isTestTime skips the hour, once-a-day and user-setting checks, but not the server check.
        if (!isTestTime) {
            val calendar = Calendar.getInstance()
            // Before 08:00 (hours 0 to 7), or when NewsApplication.isRemindDisabled is set, the
            // attempt ends without a reminder.
            val nowTime = calendar.get(Calendar.HOUR_OF_DAY)

            // 获取上次提醒时间
            val lastRemindTime: Long = try {
                // The last reminder time is saved just before posting, and a reminder already sent
                // today ends the attempt; a failed read counts as never reminded.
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
            val user = UserCenter.getCurrentUser()
            // Signed-out users, and users whose signInNotice is not 1, get no reminder.
            if (user == null || user.signInNotice != 1) {
                finishShow()
                return
            }
        }

        // 请求签到接口，获取今日积分
        val response = runBlocking(EmptyCoroutineContext) {
            TaskRepository.getSignInConfig()
        }
        // getSignInConfig runs under runBlocking, which blocks this thread. An error response, a
        // task already done today, or todayPoints of 0 or less ends the attempt without a
        // reminder.
        val sis = response.userStatus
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
            // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
            NotificationChannels.createChannel(context, "sign_in_push", "Sign In Push", 4, true)
            val builder = NotificationCompat.Builder(NewsApplication.appContext, "sign_in_push")
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.setColor(NotificationHelper.getNotificationColor(context))
            builder.setAutoCancel(true)
            builder.setDefaults(-1)
            builder.setGroup("push_" + System.currentTimeMillis())
            // This reminder uses NotificationChannels.isInDndPeriod instead of the user DND flag
            // and 23:00–07:00 check that the other builders use.
            if (NotificationChannels.isInDndPeriod()) {
                builder.setSilent(true)
            }
            builder.setTicker(title)
            builder.setContentTitle(title)
            builder.setContentText(content)
            builder.setLargeIcon(BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.gift)))
            builder.setContentIntent(PendingIntentFactory.createSignReminderIntent(context))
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
                // The reminder time is saved before posting, so today counts as reminded even if
                // posting then fails.
                MMKV.defaultMMKV().encode("key_last_remind_sign_in_push_time", currentTimeMillis)
            } catch (e: Exception) {
                e.toString()
            }

            // 固定签到Push的ID为10014，先取消再显示，覆盖上一个
            val msgId = 10014
            NotificationManagerCompat.from(NewsApplication.appContext).cancel(msgId)
            NotificationManagerCompat.from(NewsApplication.appContext).notify(msgId, notification)

            // 统计Push送达
            CoreBusinessEvent.onShowEvent("New_SignReminder_Local", "")

            // 完成任务
            sender.afterPushToDo(null, null, null, null, msgId, notification)
            finishShow()
        } catch (e: Exception) {
            e.printStackTrace()
            finishShow()
        }
    }

    /**
     * 处理Push内容并显示
     */
    suspend fun handlePushContent(currentPush: FcmPush, actUseType: String) {
        // Type 26 bad-weather push: empty content ends the show before any config parsing.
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
            // A fitting screen state goes to showWeatherWarning; otherwise noticeType4 is logged
            // and the show ends. A missing config ends the show without an event.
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
        // This path does not touch the show queue; it returns quietly when notifications are off
        // or the interactive type is unmapped.
        val isNotificationEnabled = notificationManager.areNotificationsEnabled()

        if (!isNotificationEnabled) {
            return
        }

        // 根据interactiveType确定消息类型
        val interactiveType = currentPush.interactiveType
        // Only interactiveType values 1 to 5 get a label; any other value, including empty, leaves
        // messageType empty and drops the push.
        var messageType = ""
        
        when (interactiveType) {
            "1" -> messageType = "ReplyComment" // 回复评论
            "2" -> messageType = "ReferComment" // 提及评论
            "3" -> messageType = "LikeComment" // 点赞评论
            "4" -> messageType = "CommentPostContent" // 评论帖子
            "5" -> messageType = "LikePostContent" // 点赞帖子
        }
        
        if (messageType.isEmpty()) {
            // push直接过滤
            return
        } else {
            // 加载头像后发送即时信息Push
            val callback = AvatarPushCallback(currentPush, messageType, this)
            val fromUserPhoto = currentPush.fromUserPhoto
            val loadListener = AvatarLoadListener(6, currentPush, callback)
            // The sender's photo is first scaled to 64×64; AvatarPushCallback builds and posts the
            // notification once the bitmap arrives.
            NotificationHelper.loadScaledBitmap(64F, 64F, fromUserPhoto, ScaledBitmapCallback(64F, 64F, fromUserPhoto, loadListener))
        }
    }

    /**
     * 显示Push通知
     */
    fun showNotification(
        pushData: Map<String, *>,
        titleText: SpannableString,
        contentText: SpannableString,
        actionType: String
    ) {
        // 以时间戳作为通知ID，与上一个ID相同时加一，避免重复
        var notificationId = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        // Picks an id from the clock; if the counter already holds this millisecond's value, the
        // next value is taken, so two calls in the same millisecond T get T and T + 1. A failed
        // compareAndSet means another thread changed the counter in the meantime, and the loop
        // retries with the fresh value.
        while (true) {
            val currentId = counter.get()
            if (notificationId != currentId) {
                if (!counter.compareAndSet(currentId, notificationId)) {
                    continue
                }
            } else {
                // Wraps to 0 when currentId is Int.MAX_VALUE − 1.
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
            NotificationHelper.createNotificationChannels(NewsApplication.appContext)
            // Values in pushData are cast to String?. A non-String value throws
            // ClassCastException, which the catch turns into null and an early return.
            val pushId = pushData["push_id"] as String? ?: ""
            val intent = PendingIntentFactory.createPushIntent(
                context, notificationId, actionType, pushData["notice_type"] as String? ?: "", pushId, pushData
            )
            // Always posts on the notification_sound_vibration_max channel with no config
            // involved, and the DND hours are its only source of silence.
            val builder = NotificationCompat.Builder(context, "notification_sound_vibration_max")
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.setColor(context.getColor(R.color.c5))
            builder.setGroup("push_" + System.currentTimeMillis())
            builder.setAutoCancel(true)
            // 免打扰模式下，23:00-7:00之间静默显示
            val user = UserCenter.getCurrentUser()
            if (user != null && user.isDNDMode()) {
                val seconds = DateUtils.getSecondsOfDay()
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
            // The Check Now action and a tap on the body share the same PendingIntent.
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
            // Failures after the build are only printed; the show and delivery events are logged
            // only when posting succeeds.
            FcmNotifyManager.trimNotifications()
            
            // 发送通知
            NotificationHelper.showNotification(notificationId, notification)

            // Push展示日志中统计
            EventTracker.logEvent("Sum_Push_Show")
            // 统计Push送达
            val noticeType = pushData["notice_type"] as String? ?: ""
            CoreBusinessEvent.onShowEvent(actionType, noticeType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // ---- PushNotifyTask.8.kt

    suspend fun showNewsPush(items: ArrayList<News>, config: PushConfig, isPaper: Boolean, message: FcmPush, eventFun: String) {
        // Posts the top-news or morning-paper list as id 10007, so each post replaces the previous
        // one; a null build ends the show.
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
        ) ?: return finishShow(this)
        FcmNotifyManager.trimNotifications()
        NotificationHelper.showNotification(10007, notification)
        PreferenceStore.saveConfig(config, "key_daily_paper_config")
        val showTime = System.currentTimeMillis()
        // isPaper decides which date key is written. showMorningPaper compares
        // last_morning_paper_show_date with today, and showHotNewsPush compares
        // last_hot_news_push_show_date; each rejects a second show that day with noticeType17.
        if (isPaper) {
            PreferenceStore.putString("last_morning_paper_show_date", DateUtils.formatDate(showTime))
        } else {
            PreferenceStore.putString("last_hot_news_push_show_date", DateUtils.formatDate(showTime))
        }
        val lastPushKey = if (isPaper) "last_morning_paper_push_show_time" else "last_hot_news_push_show_time"
        sender.afterPushToDo(message.noticeType, config, lastPushKey, eventFun, 10007, notification)
        DateUtils.formatDateTime(showTime)
        FcmNotifyManager.deleteByNoticeType(message.noticeType)
        addShowCount(1)
        if (message.isMessageStyle) {
            NewsCoroutineScopes.mainScope.launch { DailyNewsShortcutCleanup(notification)() }
        }
        finishShow(this)
    }
    suspend fun showEarthquakePush(message: PushEarthquakeMessage?, config: PushConfig, pushId: String, noticeType: String, eventFun: String) {
        val context = NewsApplication.appContext
        // A null message skips building and goes straight to the failure event below.
        val notification = (if (message == null) null else try {
            // The title adds the place in parentheses only when the place is known.
            val title = if (message.place.isEmpty()) {
                "${context.getString(R.string.App_JP_Earthquake7)}"
            }else{
                "${context.getString(R.string.App_JP_Earthquake7)} (${message.place})"
            }
            val items = mutableListOf<String>()
            items.add("${context.getString(R.string.App_JP_Earthquake9)}：${message.time}")
            // The time line is always added. Level, magnitude, depth and coordinates follow only
            // when the message has an id, so the fallback built in pushEarthquake shows just the
            // time.
            if (message.id.isNotEmpty()) {
                items.add("${context.getString(R.string.App_JP_Earthquake1)}：${message.level}")
                items.add("${context.getString(R.string.App_JP_Earthquake3)}：${message.magnitude}")
                items.add("${context.getString(R.string.App_JP_Earthquake4)}：${message.depth}")
                items.add("${context.getString(R.string.App_JP_Earthquake5)}：${message.lat}, ${message.lon}")
            }
            if (title.isNotEmpty() && items.isNotEmpty()) {
                NotificationHelper.createNotificationChannels(NewsApplication.appContext)
                val channelId = if (NotificationHelper.hasMaxFlag(config)) {
                    NotificationChannels.getHighPriorityChannelId(config)
                } else {
                    NotificationChannels.getDefaultChannelId(config)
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
                    // Same DND rule as the other builders: for a DND user, 23:00–07:00 forces
                    // silence; otherwise the config's silent flag decides.
                    val seconds = DateUtils.getSecondsOfDay()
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
                val avatar = R.drawable.earchquake
                // Glide's submit().get() blocks until the image is decoded and fails when called
                // on the main thread. Any failure leaves largeIcon null, and the app logo is then
                // used for the Person.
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
                    // At most six lines are added, and this builder produces at most five.
                    items.take(6).forEach {
                        inboxStyle.addLine(it)
                    }
                    builder.setStyle(inboxStyle)
                }
                builder.setContentIntent(contentIntent)
                val notification = builder.build()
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
            // noticeType1 marks a build failure; the show still ends through finishShow.
            EventTracker.logEvent("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", pushId, "Code", "${FcmNotifyManager.noticeType1}")
            finishShow(this)
            return
        }
        // Fixed id 10020 replaces an earlier earthquake notification;
        // key_last_push_earthquake_time is the last-time key handed to afterPushToDo.
        FcmNotifyManager.trimNotifications()
        NotificationHelper.showNotification(10020, notification)
        FcmNotifyManager.deleteByNoticeType(noticeType)
        addShowCount(1)
        PreferenceStore.saveConfig(config, "key_daily_paper_config")
        sender.afterPushToDo(noticeType, config, "key_last_push_earthquake_time", eventFun, 10020, notification)
        if (config.isMessageStyle)
            NewsCoroutineScopes.mainScope.launch { EarthquakePushShortcutCleanup(notification)() }
        finishShow(this)
    }
    suspend fun showLotteryPush(highDatas: List<LotteryItemMessage>?, config: PushConfig, pushId: String, noticeType: String, eventFun: String) {
        val context = NewsApplication.appContext
        val notification = NotificationHelper.run {
            // A null or empty list yields null and triggers the noticeType1 failure event.
            if (highDatas.isNullOrEmpty()) return@run null
            try {
                // Keeps the two entries with the largest jackPot, with ties broken by the higher
                // roundNumber. Jackpots 5, 9, 9 with rounds 1, 3, 7 keep the entry with jackpot 9
                // and round 7, then the one with jackpot 9 and round 3.
                val list = highDatas.sortedWith(
                    compareByDescending<LotteryItemMessage> { it.jackPot }.thenByDescending { it.roundNumber }
                ).take(2)
                // The title is one of six strings, picked at random on each show.
                val title = context.getString(
                    arrayOf(
                        R.string.App_BR_LotteryPush1, R.string.App_BR_LotteryPush2, R.string.App_BR_LotteryPush3,
                        R.string.App_BR_LotteryPush4, R.string.App_BR_LotteryPush5, R.string.App_BR_LotteryPush6
                    ).random()
                )
                createNotificationChannels(NewsApplication.appContext)
                val channelId = if (hasMaxFlag(config)) {
                    NotificationChannels.getHighPriorityChannelId(config)
                } else {
                    NotificationChannels.getDefaultChannelId(config)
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
                    // Message style joins the chosen entries' pushMessage texts, one per line, and
                    // appends App_BR_LotteryPush7. The inbox style below shows the same lines,
                    // with that footer as its last line.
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
        // Fixed id 10019 replaces an earlier lottery notification.
        NotificationHelper.showNotification(10019, notification)
        FcmNotifyManager.deleteByNoticeType(noticeType)
        addShowCount(1)
        sender.afterPushToDo(
            noticeType, config, "key_last_push_lottery_time", eventFun,
            10019, notification)
        if (config.isMessageStyle)
            NewsCoroutineScopes.mainScope.launch { LotteryPushShortcutCleanup(notification)() }
        finishShow(this)
    }


    // ---- PushNotifyTask.9.kt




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

        // The safety message is parsed from the push's JSON; for deep-link pushes it is the
        // message built by pushChildInfo or the pushPersonInfo methods.
        val safetyMsg = push.getSafetyWarningMsgFromJson()

        // Fixed id, so a newer safety warning replaces the one on screen.
        val notificationId = 10018

        val notification =
            NotificationHelper.buildSafetyWarningNotification(
                context,
                safetyMsg,
                config,
                pushId,
                eventFun
            )

        // A build failure is logged with noticeType1, and finishShow still runs, just as on the
        // success path.
        if (notification == null) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", pushId,
                "Code", FcmNotifyManager.noticeType1.toString()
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
        // Stored pushes are deleted by noticeTag, the caller's notice type, while afterPushToDo
        // gets push.noticeType; both are "27" for the deep-link calls.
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
            NewsCoroutineScopes.mainScope.launch { SafetyWarningShortcutJob(notification).start() }
        }

        finishShow(this)
    }

    /**
     * 展示恶劣天气大字报推送
     */
    suspend fun showWeatherWarning(push: FcmPush, config: PushConfig, eventFun: String) {
        val context = NewsApplication.appContext
        val notificationId = 10016

        val notification: Notification? = runCatching {
            // The city name of the current location goes into the title and the ticker.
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

            // A tap opens the bad-weather page (its own tap goes on to the city's local page).
            val clickIntent = MainActivity.IntentFactory.createPushIntent(
                10005,
                0L,
                6,
                push.noticeType,
                eventFun
            ).setClass(context, com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity::class.java)
            val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
            // Fixed request code 30006 with FLAG_UPDATE_CURRENT, so each new warning refreshes the
            // one shared PendingIntent. A failure is printed and leaves the action and the tap
            // without an intent.
            val pendingIntent = runCatching {
                PendingIntent.getActivity(
                    context,
                    30006,
                    clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag
                )
            }.onFailure { it.printStackTrace() }.getOrNull()

            // Style comes from push.isMessageStyle here, not from the config as in the earthquake
            // and lottery builders.
            val messageStyle = push.isMessageStyle

            // 构建通知
            val builder =
                NotificationCompat.Builder(
                    NewsApplication.appContext,
                    channelId
                )

            builder.let { n ->
                n.setSmallIcon(DrawableRes.ic_notice)
                val notificationColor = NotificationHelper.getNotificationColor(context)
                builder.setColor(notificationColor)
            }

            // 免打扰模式下 23:00 至 7:00 静默，否则按配置静默
            val user: User? = UserCenter.getCurrentUser()
            // Example: a DND user at 06:59 (25,140 seconds) gets a silent push; at 08:00 (28,800)
            // only the config's silent flag can silence it.
            val quietHours = user != null && user.isDNDMode &&
                    DateUtils.getSecondsOfDay().let { it in 82800L until 86400L || it in 0L until 25200L }
            if (quietHours || config.isSilentPush) builder.setSilent(true)
            builder.setAutoCancel(true)
            builder.setGroup("push_" + System.currentTimeMillis())
            builder.setTicker(context.getString(StringRes.App_BadWeather_DetailTitle, cityName))

            val pushTitle = context.getString(StringRes.App_BadWeather_DetailTitle, cityName)
            // The time line is the current local time, formatted in the device locale with the
            // pattern yyyy/M/d h:mma.
            val time = "${context.getString(StringRes.App_BadWeather_DetailTime)}: " +
                    SimpleDateFormat("yyyy/M/d h:mma", Locale.getDefault()).format(Date())
            // 选择图标资源
            val warnIcon = DrawableRes.ic_warn

            val personName = pushTitle
            val personUri: String? = null

            if (messageStyle) {
                // 快捷方式 id
                val msgShortcutId = NotificationHelper.createConversationShortcut(
                    context,
                    shortcutId = "26",
                    conversationId = 0L,
                    conversationTitle = personName,
                    icon = runCatching {
                        // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the icon loads at its
                        // own size; a failure passes a null icon to the shortcut.
                        Glide.with(context).asBitmap().load(warnIcon)
                            .submit(
                                Int.MIN_VALUE,
                                Int.MIN_VALUE
                            ).get()
                    }.onFailure { it.printStackTrace() }.getOrNull()
                )
                val selfIcon = IconCompat.createWithResource(context, DrawableRes.ic_warn)
                val person = Person.Builder().setName(personName).setIcon(selfIcon).setUri(personUri).setKey(msgShortcutId).setBot(false).setImportant(true).build()

                // 对话外观设置
                val style =
                    NotificationCompat.MessagingStyle(person)
                style.setGroupConversation(false)
                style.setConversationTitle(personName)
                style.addMessage(
                    NotificationCompat.MessagingStyle.Message(
                        time,
                        System.currentTimeMillis(),
                        person
                    )
                )
                style.addMessage(
                    NotificationCompat.MessagingStyle.Message(
                        content,
                        System.currentTimeMillis(),
                        person
                    )
                )
                // 关联会话人物与快捷方式
                builder.addPerson(person)
                // "msg" is the value of Notification.CATEGORY_MESSAGE.
                builder.setCategory("msg")
                builder.setShortcutId(msgShortcutId)

                // 应用风格
                builder.setStyle(style)

                builder.setSmallIcon(DrawableRes.ic_notice)

            } else {
                // 默认样式（大文本样式）
                builder.setContentTitle(pushTitle)
                builder.setContentText(time)
                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(content)
                )
            }

            // 动作按钮
            builder.addAction(0, context.getString(StringRes.App_Weather_CheckNow), pendingIntent)
            builder.setContentIntent(pendingIntent)

            val notification = builder.build()
            try {
                MMKV.defaultMMKV().encode("intent_key_ac_push_id", -2)
            } catch (e: Exception) {
                e.toString()
            }

            // 常驻通知
            if (config.isResident) {
                notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
            }

            notification
        }.onFailure {
            it.toString()
        }.getOrNull()

        // A null build, including any exception inside runCatching, ends the show with no failure
        // event.
        if (notification == null) return finishShow(this)

        // 展示前通知总数保护
        FcmNotifyManager.trimNotifications()

        // Here the config is saved before posting, and id 10016 replaces any earlier weather
        // warning.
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
            NewsCoroutineScopes.mainScope.launch { WeatherPushShortcutCleanup(notification)() }
        }
        finishShow(this)
    }

    /**
     * 通知已开启、用户未被屏蔽且标题和内容不为空时展示推送
     */
    fun tryShowPush(fcmPush: FcmPush) {
        // Handles interactive pushes outside the show queue. A blocked sender or a missing title
        // or content drops the push quietly; otherwise it goes straight to
        // showInteractiveAvatarPush.
        val notificationsManager =
            NewsApplication.appContext.getSystemService("notification") as NotificationManager
        val notificationsEnabled = notificationsManager.areNotificationsEnabled()

        if (notificationsEnabled) {
            if (NewsFilter.isBlockedUser(
                    fcmPush.userId
                )
            ) return
            if (fcmPush.title.isEmpty() || fcmPush.content.isEmpty()) return

            showInteractiveAvatarPush(fcmPush)
        }
    }

    /**
     * 推送结束的通知
     */
    fun showPushEndNotice(eventFun: String, exData: Map<String, Any?>) {
        var pushId = ""
        val notificationsEnabled =
            (NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
        if (notificationsEnabled) {
            // exData values are cast to String, so a non-String issue throws ClassCastException
            // out of this method.
            val issue = (exData["issue"] ?: "") as String
            val pushTitle = NewsApplication.appContext
                .getString(StringRes.App_Event_PushEnd1, issue)

            // 高亮标题
            val highlighted = highlightKeywords(pushTitle)
            // 副文本
            val rawBody = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip1)
            // Both texts are highlighted with no keywords, so they come back as plain
            // SpannableStrings.
            val bodyHighlighted = highlightKeywords(rawBody)
            showNotification(
                exData,
                highlighted,
                bodyHighlighted,
                eventFun
            )
        } else {
            // push_id is read only for the failure event when notifications are off.
            pushId = (exData["push_id"] ?: "") as String
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
        }
    }


    // ---- PushNotifyTask.10.kt


    fun showAwardPush(eventFun: String, exData: Map<String, Any?>) {
        // Posts the award outcome for an event. Disabled notifications log noticeType7; an unknown
        // status posts nothing and logs nothing.
        val manager = NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                exData["push_id"] as String? ?: "",
                "Code",
                FcmNotifyManager.noticeType7.toString()
            )
            return
        }
        val inlayTitle = (exData["issue"] as String?) ?: ""
        val awardStatus = exData["status"] as String?
        val awardType = exData["award_type"] as String?
        val task = (exData["award_value"] as String?) ?: ""
        val text = (exData["points"] as String?) ?: ""
        // points is parsed only to decide hasPoints: "25" gives 25, while empty text or "abc"
        // fails toInt and gives 0. The original points text is what gets shown and highlighted.
        val slotId = try {
            val pid = text?.toInt()
            pid ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            0
        }
        // hasTask requires award_type "1" and a non-empty award_value. Together the two flags pick
        // the gift text: Gift3 with award_value and points when both hold, Gift1 for the task
        // only, Gift2 for the points only, and Gift4 for neither.
        val hasTask = awardType == "1" && task.isNotEmpty()
        val hasPoints = slotId > 0
        val mainTitle: SpannableString?
        val inlayContent: SpannableString?
        when (awardStatus) {
            "2" -> {
                // success
                if (hasTask && hasPoints) {
                    // Example: award_value "Mug" and points "50" take giftStr from Gift3, and both
                    // values are colored wherever a space follows them in the title and the body.
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift3, task, text)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushSuccess, giftStr),
                        task,
                        text
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_IconPop2, inlayTitle, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, task, text)
                } else if (hasTask) {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift1, task)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushSuccess, giftStr),
                        task
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_IconPop2, inlayTitle, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, task)
                } else if (hasPoints) {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift2, text)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushSuccess, giftStr),
                        text
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_IconPop2, inlayTitle, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, text)
                } else {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift4)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushSuccess, giftStr)
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_IconPop2, inlayTitle, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr)
                }
            }
            "0" -> {
                // end
                val inlayIndex = exData["rank"] as String? ?: ""
                // For the end status, the rank is inserted into the body and highlighted as well.
                if (hasTask && hasPoints) {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift3, task, text)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushEnd2, giftStr),
                        task,
                        text
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip2, inlayTitle, inlayIndex, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, inlayIndex, task, text)
                } else if (hasTask) {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift1, task)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushEnd2, giftStr),
                        task
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip2, inlayTitle, inlayIndex, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, inlayIndex, task)
                } else if (hasPoints) {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift2, text)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushEnd2, giftStr),
                        text
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip2, inlayTitle, inlayIndex, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, inlayIndex, text)
                } else {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift4)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushEnd2, giftStr)
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip2, inlayTitle, inlayIndex, giftStr)
                    inlayContent = highlightKeywords(inlayContentStr, inlayIndex)
                }
            }
            "3" -> {
                // fail
                mainTitle = highlightKeywords(
                    NewsApplication.appContext.getString(StringRes.App_Event_PushFailed)
                )
                // The fail status uses fixed texts with only the event name inserted, and nothing
                // is highlighted.
                inlayContent = highlightKeywords(NewsApplication.appContext.getString(StringRes.App_Event_IconPop3, inlayTitle))
            }
            else -> {
                // invalid
                mainTitle = null
                inlayContent = null
            }
        }
        if (mainTitle != null && inlayContent != null) {
            showNotification(exData, mainTitle, inlayContent, eventFun)
        }
    }

    fun showPushStart(eventFun: String, exData: Map<String, Any?>) {
        val manager = NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                exData["push_id"] as String? ?: "",
                "Code",
                FcmNotifyManager.noticeType7.toString()
            )
            return
        }
        val inlayTitle = (exData["issue"] as String?) ?: ""
        // Unlike showAwardPush, here award_num fills the start tip, and award_value is the gift
        // value held in slotId.
        val task = (exData["award_num"] as String?) ?: ""
        val awardType = exData["award_type"] as String?
        val slotId = (exData["award_value"] as String?) ?: ""
        val text = (exData["points"] as String?) ?: ""
        // The title carries the event name with no keyword coloring.
        val mainTitle = highlightKeywords(NewsApplication.appContext.getString(StringRes.App_Event_PushStart, inlayTitle))
        val inlayContent: SpannableString
        // Non-numeric or empty points become 0, which turns hasPoints off.
        val pid = try {
            val pid = text?.toInt()
            pid ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            0
        }
        // The four branches mirror showAwardPush: Gift3 with award_value and points, Gift1 with
        // award_value, Gift2 with points, or Gift4. award_num is highlighted in every case.
        val hasTask = awardType == "1" && slotId.isNotEmpty()
        val hasPoints = pid > 0
        if (hasTask && hasPoints) {
            inlayContent = highlightKeywords(
                NewsApplication.appContext.getString(StringRes.App_Event_PushStartTip, task, NewsApplication.appContext.getString(StringRes.App_Event_Gift3, slotId, text)),
                task,
                slotId,
                text
            )
        } else if (hasTask) {
            inlayContent = highlightKeywords(
                NewsApplication.appContext.getString(StringRes.App_Event_PushStartTip, task, NewsApplication.appContext.getString(StringRes.App_Event_Gift1, slotId)),
                task,
                slotId
            )
        } else if (hasPoints) {
            inlayContent = highlightKeywords(
                NewsApplication.appContext.getString(StringRes.App_Event_PushStartTip, task, NewsApplication.appContext.getString(StringRes.App_Event_Gift2, text)),
                task,
                text
            )
        } else {
            inlayContent = highlightKeywords(
                NewsApplication.appContext.getString(StringRes.App_Event_PushStartTip, task, NewsApplication.appContext.getString(StringRes.App_Event_Gift4)),
                task
            )
        }
        showNotification(exData, mainTitle, inlayContent, eventFun)
    }

    fun showFcmPush(eventFun: String, fcmPush: FcmPush) {
        // Gate order: safeMapNotice off (noticeType16), notifications off (7), a crime report
        // already shown today (17, stored copy deleted), no config (10), the first-day rule (3),
        // outside the time window (12), the expire window still open (silent end), the app in the
        // foreground (5), pushes disabled (6). Only then requestShow.
        val user = UserCenter.getCurrentUser()
        if (user != null) {
            // Only a signed-in user with safeMapNotice 0 is blocked; signed-out users pass this
            // gate.
            if (user.safeMapNotice == 0) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type",
                    eventFun,
                    "PushID",
                    fcmPush.pushId,
                    "Code",
                    FcmNotifyManager.noticeType16.toString()
                )
                finishShow(this)
                return
            }
        }
        val manager = NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
            return
        }
        // Reads the date that showCrimeReportPush writes after each crime report.
        val todayDate = DateUtils.formatDate(System.currentTimeMillis())
        val lastDate = try {
            MMKV.defaultMMKV().decodeString("key_last_push_cirme_report_date2") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        if (todayDate == lastDate) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType17.toString()
            )
            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
            finishShow(this)
            return
        }

        val config = fcmPush.getPushConfigFromJson()
        if (config == null) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType10.toString()
            )
            finishShow(this)
            return
        }
        // Copies the config's screen status and expire minutes onto the push, where
        // isScreenStateAllowed and isAlreadyShown read them later in the flow.
        fcmPush.screenStatus = config.screenStatus
        fcmPush.showExpire = config.showExpire
        // firstDayShow 0 holds the push back while DateUtils.getPermissionGuideDays() is below 2.
        // On day 1 it fails with noticeType3; from day 2 it passes.
        if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType3.toString()
            )
            finishShow(this)
            return
        }
        if (!isNowBetween(config.startTime, config.endTime)) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType12.toString()
            )
            finishShow(this)
            fcmPush.newsId
            return
        }
        // The push is saved before the expire check, so a push held back by the window stays
        // stored in FcmNotifyManager.
        FcmNotifyManager.saveFcmPush(fcmPush)
        fcmPush.screenStatus
        if (isConfigWithinExpire(config)) {
            finishShow(this)
            return
        }

        if (AppLifecycleTracker.inForeground) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType5.toString()
            )
            // The foreground and push-disabled exits clear isRunning directly instead of calling
            // finishShow.
            isRunning = false
            return
        }
        if (!NewsApplication.isPushEnabled) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                fcmPush.pushId,
                "Code",
                FcmNotifyManager.noticeType6.toString()
            )
            isRunning = false
            return
        }

        requestShow(this, fcmPush, false)
    }


    // ---- PushNotifyTask.11.kt


    fun showPush(eventFun: String, fcmPush: FcmPush) {
        // Generic gate sequence without a per-user toggle or a once-a-day date: notifications (7),
        // config (10), first-day rule (3), time window (12), save, expire window, foreground (5),
        // pushes enabled (6), then requestShow.
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val isNotifyOpen = notificationManager.areNotificationsEnabled()
        if (isNotifyOpen) {
            val config = fcmPush.pushConfigFromJson
            if (config == null) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString()
                )
                finishShow(this)
                return
            }

            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType3.toString()
                )
                finishShow(this)
                return
            }

            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.inForeground
                if (isForeground) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType5.toString()
                    )
                    isRunning = false
                    return
                }

                val isOpenPush = NewsApplication. isPushEnabled
                if (!isOpenPush) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType6.toString()
                    )
                    isRunning = false
                    return
                }

                requestShow(this, fcmPush, false)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                finishShow(this)
                val newsId = fcmPush.newsId
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
        }
    }

    fun showGoogleTrend(eventFun: String, fcmPush: FcmPush) {
        // Google trend push. googleTrendNotice 0 blocks it, and key_last_push_google_trend_time,
        // checked with DateUtils.isToday, allows one per day. The rest follows showPush.
        val user = UserCenter.getCurrentUser()
        if (user != null && user.googleTrendNotice == 0) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType16.toString()
            )
            finishShow(this)
            return
        }
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val isNotifyOpen = notificationManager.areNotificationsEnabled()
        if (isNotifyOpen) {
            val lastShowTime = try {
                MMKV.defaultMMKV().decodeLong("key_last_push_google_trend_time")
            } catch (t: Exception) {
                t.toString()
                0L
            }
            val isTodayShow = DateUtils.isToday(lastShowTime)
            if (isTodayShow) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType17.toString()
                )
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                finishShow(this)
                return
            }
            val config = fcmPush.pushConfigFromJson
            if (config == null) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString()
                )
                finishShow(this)
                return
            }

            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType3.toString()
                )
                finishShow(this)
                return
            }

            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.inForeground
                if (isForeground) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType5.toString()
                    )
                    isRunning = false
                    return
                }

                val isOpenPush = NewsApplication. isPushEnabled
                if (!isOpenPush) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType6.toString()
                    )
                    isRunning = false
                    return
                }

                requestShow(this, fcmPush, false)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                finishShow(this)
                val newsId = fcmPush.newsId
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
        }
    }

    fun showPushVariant(eventFun: String, fcmPush: FcmPush) {
        // Same gate sequence and failure codes as showPush.
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()
        if (areNotificationsEnabled) {
            val config = fcmPush.pushConfigFromJson
            if (config == null) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString()
                )
                finishShow(this)
                return
            }

            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType3.toString()
                )
                finishShow(this)
                return
            }
            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.inForeground
                if (isForeground) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType5.toString()
                    )
                    isRunning = false
                    return
                }

                val isOpenPush = NewsApplication. isPushEnabled
                if (!isOpenPush) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType6.toString()
                    )
                    isRunning = false
                    return
                }

                requestShow(this, fcmPush, false)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                finishShow(this)
                val newsId = fcmPush.newsId
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
        }
    }

    fun showPushFallback(eventFun: String, fcmPush: FcmPush) {
        // Same gate sequence and failure codes as showPush and showPushVariant.
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val isNotifyOpen = notificationManager.areNotificationsEnabled()
        if (isNotifyOpen) {
            val config = fcmPush.pushConfigFromJson
            if (config == null) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString()
                )
                finishShow(this)
                return
            }

            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType3.toString()
                )
                finishShow(this)
                return
            }

            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.inForeground
                if (isForeground) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType5.toString()
                    )
                    isRunning = false
                    return
                }

                val isOpenPush = NewsApplication. isPushEnabled
                if (!isOpenPush) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType6.toString()
                    )
                    isRunning = false
                    return
                }

                requestShow(this, fcmPush, false)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                finishShow(this)
                val newsId = fcmPush.newsId
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
        }
    }

    fun showHistoryToday(eventFun: String, fcmPush: FcmPush) {
        // History-today push, blocked by historyNewsNotice 0. Unlike the other entry points, it
        // has no pushes-enabled check. After the once-a-day test, its failure events use the fixed
        // label New_HistoryToday instead of eventFun.
        val user = UserCenter.getCurrentUser()
        if (user != null && user.historyNewsNotice == 0) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType16.toString()
            )
            finishShow(this)
            return
        }
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val isNotifyOpen = notificationManager.areNotificationsEnabled()
        if (isNotifyOpen) {
            // key_last_push_history_today_date is written by showNotification after a
            // history-today post.
            val today = DateUtils.formatDate(System.currentTimeMillis())
            val recordDate = try {
                MMKV.defaultMMKV().decodeString("key_last_push_history_today_date") ?: ""
            } catch (t: Exception) {
                t.toString()
                ""
            }
            val isTodayShow = today == recordDate
            if (isTodayShow) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType17.toString()
                )
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                finishShow(this)
                return
            }

            val config = fcmPush.pushConfigFromJson
            config.toString()
            if (config == null) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString()
                )
                finishShow(this)
                return
            }

            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType3.toString()
                )
                finishShow(this)
                return
            }

            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.inForeground
                if (isForeground) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", "New_HistoryToday",
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType5.toString()
                    )
                    isRunning = false
                    return
                }

                requestShow(this, fcmPush, false)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                val newsId = fcmPush.newsId
                finishShow(this)
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", "New_HistoryToday",
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
        }
    }

    fun showMorningPaper(eventFun: String, fcmPush: FcmPush) {
        // Morning paper push, gated by hotNewsNotice and by last_morning_paper_show_date, which
        // showNewsPush writes when isPaper is true.
        val user = UserCenter.getCurrentUser()
        if (user != null && user.hotNewsNotice == 0) {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType16.toString()
            )
            finishShow(this)
            return
        }
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val isNotifyOpen = notificationManager.areNotificationsEnabled()
        if (isNotifyOpen) {
            val today = DateUtils.formatDate(System.currentTimeMillis())
            val recordDate = try {
                MMKV.defaultMMKV().decodeString("last_morning_paper_show_date") ?: ""
            } catch (t: Exception) {
                t.toString()
                ""
            }
            val isTodayShow = today == recordDate
            if (isTodayShow) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType17.toString()
                )
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                finishShow(this)
                return
            }

            val config = fcmPush.pushConfigFromJson
            config.toString()
            if (config == null) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType10.toString()
                )
                finishShow(this)
                return
            }

            // The notice type is copied into the config before the remaining checks.
            config.pushType = fcmPush.noticeType
            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType3.toString()
                )
                finishShow(this)
                return
            }

            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.inForeground
                if (isForeground) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType5.toString()
                    )
                    isRunning = false
                    return
                }

                val isOpenPush = NewsApplication. isPushEnabled
                if (!isOpenPush) {
                    EventTracker.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.noticeType6.toString()
                    )
                    isRunning = false
                    return
                }

                requestShow(this, fcmPush, false)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                finishShow(this)
                val newsId = fcmPush.newsId
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
            finishShow(this)
        }
    }
    

    // ---- PushNotifyTask.12.kt






    fun showHotNewsPush(eventFun: String, fcmPush: FcmPush) {
        // Hot news push, gated by hotNewsNotice and last_hot_news_push_show_date. Its failure
        // codes differ from showFcmPush: a missing config logs noticeType12, outside the window
        // 15, foreground 6, not ready 7, and notifications off 9. Readiness is
        // NewsApplication.isPushReady rather than isPushEnabled.
        val user = UserCenter.getCurrentUser()
        if (user != null && user.hotNewsNotice == 0) {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.noticeType16}"
            )
            finishShow(this)
            return
        }
        val mContext = NewsApplication.appContext
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            val currentDate = DateUtils.formatDate(System.currentTimeMillis())
            var lastShowDate = ""
            try {
                lastShowDate =
                    MMKV.defaultMMKV()?.decodeString(
                        "last_hot_news_push_show_date"
                    ) ?: ""
            } catch (e: Exception) {
                e.toString()
            }
            if (currentDate == lastShowDate) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.noticeType17}"
                )
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                finishShow(this)
                return
            }
            val pushConfig = fcmPush.getPushConfigFromJson()
            pushConfig.toString()
            if (pushConfig == null) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.noticeType12}"
                )
                finishShow(this)
            } else {
                fcmPush.screenStatus = pushConfig.screenStatus
                fcmPush.showExpire = pushConfig.showExpire
                if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType3}"
                    )
                    finishShow(this)
                } else if (isNowBetween(
                        pushConfig.startTime,
                        pushConfig.endTime
                    )
                ) {
                    FcmNotifyManager.saveFcmPush(fcmPush)
                    val screenStatus = fcmPush.screenStatus
                    if (isConfigWithinExpire(pushConfig)) {
                        finishShow(this)
                        return
                    }
                    val inForeground = AppLifecycleTracker.inForeground
                    if (inForeground) {
                        EventTracker.instance.logEventWithParams(
                            "Sum_FcmPush_ShowFail",
                            "Type", eventFun,
                            "PushID", fcmPush.pushId,
                            "Code", "${FcmNotifyManager.noticeType6}"
                        )
                        isRunning = false
                    } else {
                        if (NewsApplication.isPushReady) {
                            requestShow(this, fcmPush, false)
                            return
                        }
                        EventTracker.instance.logEventWithParams(
                            "Sum_FcmPush_ShowFail",
                            "Type", eventFun,
                            "PushID", fcmPush.pushId,
                            "Code", "${FcmNotifyManager.noticeType7}"
                        )
                        isRunning = false
                    }
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType15}"
                    )
                    finishShow(this)
                    fcmPush.newsId
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.noticeType9}"
            )
            finishShow(this)
        }
    }

    @Throws(CloneNotSupportedException::class)
    fun showNewsListPush(eventFun: String, fcmPush: FcmPush) {
        // News list push; it returns without an event during a phone call. It needs either both
        // newsId and config, or a non-empty newsList. An empty newsId with a news list passes; a
        // set newsId with an empty config and no list fails with noticeType12.
        Thread.currentThread().name
        val mContext = NewsApplication.appContext
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            val isInCall = CallStateChecker.isInCall(NewsApplication.appContext)
            if (isInCall) {
                return
            }
            if ((fcmPush.newsId.length <= 0 || fcmPush.config.length <= 0) && fcmPush.newsList.length <= 0) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.noticeType12}"
                )
                finishShow(this)
                val newsId = fcmPush.newsId
                val str1 = fcmPush.title
                val str2 = fcmPush.content
                val str3 = fcmPush.config
                return
            }
            val pushConfig = fcmPush.getPushConfigFromJson()
            if (pushConfig == null) {
                return
            }
            pushConfig.pushType = fcmPush.noticeType
            fcmPush.screenStatus = pushConfig.screenStatus
            fcmPush.showExpire = pushConfig.showExpire
            if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.noticeType3}"
                )
                finishShow(this)
            } else {
                if (isNowBetween(
                        pushConfig.startTime,
                        pushConfig.endTime
                    )
                ) {
                    val noticeType = fcmPush.noticeType
                    fcmPush.pushId
                    fcmPush.newsList.javaClass
                    // Notice type "3" carries a news list; every entry is saved as its own push
                    if (fcmPush.noticeType == "3" && fcmPush.newsList.length > 0) {
                        val newsList = fcmPush.getNewsListFromJson()
                        newsList?.size
                        if (newsList != null) {
                            newsList.forEach { newsInfo ->
                                val copyPush = fcmPush.clone()
                                copyPush.newsId = newsInfo.newsId
                                copyPush.newsType = newsInfo.newsType
                                copyPush.pushId = newsInfo.newsId
                                copyPush.noticeType = fcmPush.noticeType
                                copyPush.group = newsInfo.group.toString()
                                copyPush.resId = newsInfo.resId.toString()
                                copyPush.title = newsInfo.title
                                copyPush.content = newsInfo.content
                                if (newsInfo.imgUrl.isNullOrEmpty()) {
                                    copyPush.imgUrl = newsInfo.orgImgUrl
                                } else {
                                    copyPush.imgUrl = newsInfo.imgUrl
                                }
                                copyPush.jumpPape = fcmPush.jumpPape
                                copyPush.dataId = fcmPush.dataId
                                copyPush.dayTime = fcmPush.dayTime
                                copyPush.mediaIcon = newsInfo.mediaIcon
                                FcmNotifyManager.saveFcmPush(copyPush)
                            }
                        }
                    } else {
                        FcmNotifyManager.saveFcmPush(fcmPush)
                    }
                    val screenStatus = fcmPush.screenStatus
                    // No expire-window check runs on this path: a background app goes straight to
                    // requestShow, and a foreground one logs noticeType6.
                    if (!AppLifecycleTracker.inForeground) {
                        requestShow(this, fcmPush, false)
                        return
                    }
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType6}"
                    )
                    isRunning = false
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType15}"
                    )
                    finishShow(this)
                    fcmPush.newsId
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.noticeType9}"
            )
            finishShow(this)
        }
    }

    fun showPlainPush(eventFun: String, fcmPush: FcmPush) {
        // Plain push with no per-user toggle or once-a-day date; otherwise it uses the same gates
        // and codes as showHotNewsPush.
        val mContext = NewsApplication.appContext
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            val pushConfig = fcmPush.getPushConfigFromJson()
            if (pushConfig == null) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.noticeType12}"
                )
                finishShow(this)
            } else {
                fcmPush.screenStatus = pushConfig.screenStatus
                fcmPush.showExpire = pushConfig.showExpire
                if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType3}"
                    )
                    finishShow(this)
                } else if (isNowBetween(
                        pushConfig.startTime,
                        pushConfig.endTime
                    )
                ) {
                    FcmNotifyManager.saveFcmPush(fcmPush)
                    val screenStatus = fcmPush.screenStatus
                    if (isConfigWithinExpire(pushConfig)) {
                        finishShow(this)
                        return
                    }
                    val inForeground = AppLifecycleTracker.inForeground
                    if (!inForeground) {
                        if (NewsApplication.isPushReady) {
                            requestShow(this, fcmPush, false)
                            return
                        }
                        EventTracker.instance.logEventWithParams(
                            "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                            "Code", "${FcmNotifyManager.noticeType7}"
                        )
                        isRunning = false
                        return
                    }
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType6}"
                    )
                    isRunning = false
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType15}"
                    )
                    finishShow(this)
                    fcmPush.newsId
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.noticeType9}"
            )
            finishShow(this)
        }
    }

    fun showWeatherPush(eventFun: String, fcmPush: FcmPush) {
        // Weather push, gated by weatherNotice, with the same codes as showHotNewsPush.
        val user = UserCenter.getCurrentUser()
        if (user != null && user.weatherNotice == 0) {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.noticeType16}"
            )
            finishShow(this)
            return
        }
        val mContext = NewsApplication.appContext
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            val pushConfig = fcmPush.getPushConfigFromJson()
            if (pushConfig == null) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.noticeType12}"
                )
                finishShow(this)
            } else {
                fcmPush.screenStatus = pushConfig.screenStatus
                fcmPush.showExpire = pushConfig.showExpire
                if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType3}"
                    )
                    finishShow(this)
                } else if (isNowBetween(
                        pushConfig.startTime,
                        pushConfig.endTime
                    )
                ) {
                    FcmNotifyManager.saveFcmPush(fcmPush)
                    val lastPushWeatherWarningTime =
                        try {
                            MMKV.defaultMMKV()?.decodeLong(
                                "key_last_push_weather_warning_time"
                            ) ?: 0L
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                    // If a weather warning was already posted today, the push goes straight to
                    // requestShow, skipping the expire, foreground and readiness checks; otherwise
                    // all three run first.
                    if (!DateUtils.isToday(lastPushWeatherWarningTime)) {
                        val screenStatus = fcmPush.screenStatus
                        val configWithinExpire = isConfigWithinExpire(pushConfig)
                        if (configWithinExpire) {
                            finishShow(this)
                            return
                        }
                        val inForeground = AppLifecycleTracker.inForeground
                        if (inForeground) {
                            EventTracker.instance.logEventWithParams(
                                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                                "Code", "${FcmNotifyManager.noticeType6}"
                            )
                            isRunning = false
                            return
                        }
                        if (NewsApplication.isPushReady) {
                            requestShow(this, fcmPush, false)
                        } else {
                            EventTracker.instance.logEventWithParams(
                                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                                "Code", "${FcmNotifyManager.noticeType7}"
                            )
                            isRunning = false
                            return
                        }
                    } else {
                        requestShow(this, fcmPush, false)
                    }
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.noticeType15}"
                    )
                    fcmPush.newsId
                    finishShow(this)
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.noticeType9}"
            )
            finishShow(this)
        }
    }

    suspend fun loadPushConfig(key: String, type: Int): PushConfig? {
        // Config for the key, narrowed by type; tryShowLocalPush uses it for type 6.
        val config = pushSettings.getPushConfigByKey(key, type)
        config.toString()
        return config
    }

    /** The missing child, missing person and wanted person of a safety warning push, by id. */
    private suspend fun getMissingChildData(id: String) = MissingChildDataContinuation(id)()

    /**
     * The id is sent as the single "id" entry of the request map.
     */
    private suspend fun getPersonInfo(id: String) =
        collectAll(UserServiceHolder) { it.getUsMissingPersonDetail(hashMapOf<String, Any>("id" to id)) }

    private suspend fun getWantedData(id: String) = WantedDataFetch(id)()

    /** The push's repository, as the compiled lambdas name it (LocalPushStrategyListLoader). */
    val db get() = pushSettings
}
