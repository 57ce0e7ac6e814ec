package com.gallatra.android.novanews.core.push.task

import android.app.KeyguardManager
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.notification.NotificationHelper

import app.push.data.NewsAnalyticsHelper

import app.push.local.LocalPushTask

import app.util2.PreferenceStore
import util.ImageLoader2
import app.util2.NewsFilter
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.util2.DateUtils
import app.util2.EventTracker

import fcm.FcmNotifyManager

import app.news.home.DbNewsRepository

import app.repository.mmkv.HistoryTodayRepository

class PushNotifyTask {

    var isRunning = false
    var initScope = false
    var busy = false
    var enabled = false
    var connected = false
    var dirty = false
    val pushRepository = HistoryTodayRepository()
    val pushSettings = DbNewsRepository
    val dispatcher = NewsAnalyticsHelper
    val sender = LocalPushTask()
    /**
     * At most 100 requests can wait here.
     */
    val pendingIds = LinkedBlockingQueue<Int>(100)
    val cancelled = AtomicInteger(0)

    suspend fun prepareNotification(push: FcmPush, config: PushConfig) {
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService("notification") as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.FAIL_CODE_NOTIFICATION_DISABLED.toString())
            finishShow(this)
            return
        }

        // The article is built from the push only when id, title and content are all non-empty.
        // Otherwise it is looked up from the repository, and a null result ends the show.
        val news: News? = if (push.newsId.isNotEmpty() && push.title.isNotEmpty() && push.content.isNotEmpty()) {
            val item = News()
            item.newsId = push.newsId.toLong()
            item.pushNewsType = push.newsType
            item.pushId = push.pushId
            item.noticeType = push.noticeType
            item.pushType = push.noticeType.toInt()
            item.pushGroup = push.group.toInt()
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
            // Serialization and storage failures are swallowed so the notification can still show.
            // The article is stored with the from-FCM flag and local id 0.
            val newsJson = try { Gson().toJson(item) } catch (e: Throwable) { "" }
            try { MMKV.defaultMMKV().encode("history_today_news_json", newsJson) } catch (e: Exception) { e.toString() }
            try { MMKV.defaultMMKV().encode("history_today_news_from_fcm", true) } catch (e: Exception) { e.toString() }
            try { MMKV.defaultMMKV().encode("key_push_history_today_news_local_id", 0L) } catch (e: Exception) { e.toString() }
            item
        } else {
            runBlocking(EmptyCoroutineContext) { pushRepository.getHistoryTodayNews(push) }
        }
        if (news == null) {
            finishShow(this)
            return
        }

        // System style loads a 50 x 50 dp image. Message style uses zero width and 96 dp height,
        // and any other style 344 x 180 dp.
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

        var bitmap = ImageLoader2.loadBitmap(systemPushWidth, systemPushHeight, 16, NewsApplication.appContext, push.imgUrl)
        // This falls back to the transformed image URL. The bitmap may still be null and is passed
        // on as null.
        if (bitmap == null) {
            bitmap = ImageLoader2.loadBitmap(systemPushWidth, systemPushHeight, 16, NewsApplication.appContext, push.tsfImgUrl)
        }

        val isNotification = isScreenStateAllowed(push.screenStatus)
        news.noticeType
        if (isNotification) {
            runBlocking { showNotification(this@PushNotifyTask, push, news, config, bitmap) }
        } else {
            // A push not allowed in the current screen state is reported with NOTICE_TYPE_4 as its
            // code.
            EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.NOTICE_TYPE_4.toString())
            finishShow(this)
        }
    }

    suspend fun loadConfig(s: String): PushConfig? {
        val config = pushSettings.getPushConfig(s)
        config.toString()
        return config
    }

    suspend fun loadConfigType(s: String, type: Int): PushConfig? {
        val config = pushSettings.getPushConfigForType(s, type)
        config.toString()
        return config
    }

    companion object {

        /**
         * This is the one shared instance, and requestShow locks on it.
         */
        @JvmField
        val instance = PushNotifyTask()

        fun getInstance(): PushNotifyTask {
            return instance
        }

        // Shows at most one push at a time; further requests wait in the queue until finishShow
        private fun requestShow(task: PushNotifyTask, push: FcmPush? = null, force: Boolean = false) {
            synchronized(task) {
                push?.pushId
                push?.noticeType
                push?.screenStatus
                if (task.isRunning) {
                    task.pendingIds.size
                    push?.screenStatus
                    // The queued value carries no data; each entry only counts one waiting
                    // request. Once 100 are waiting, offer returns false and the new request is
                    // dropped.
                    task.pendingIds.offer(1)
                } else {
                    task.isRunning = true
                    // A forced request uses state 6, which isScreenStateAllowed accepts regardless
                    // of the lock. Otherwise 1 means the keyguard is locked and 2 means it is not.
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
                    synchronized(task) {
                        NewsCoroutineScopes.backgroundScope.launch {
                            task.showPendingPushes(screenState, force)
                        }
                    }
                }
            }
        }

        // 0, 3, 4, 5, 6: always allowed; 1: only while locked; 2: only while unlocked
        private fun isScreenStateAllowed(state: Int): Boolean {
            // Any state outside 0 to 6 returns false.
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

        private fun addShowCount(i: Int) {
            // Zero or negative amounts leave both the count and the date untouched.
            if (i > 0) {
                val date = DateUtils.formatDate(System.currentTimeMillis())
                val oldDate = PreferenceStore.getString("fcm_push_show_count_date")
                var count = PreferenceStore.getInt("fcm_push_show_count")
                // The count restarts each day. If the stored date is yesterday with count 7,
                // adding 1 stores 1 and today's date.
                if (date != oldDate) {
                    count = 0
                    PreferenceStore.putString("fcm_push_show_count_date", date)
                }
                PreferenceStore.putInt(count + i, "fcm_push_show_count")
            }
        }

        private fun highlightKeywords(s: String, vararg keywords: String): SpannableString {
            val spannedKey = SpannableString(s)
            val markedIndex = HashSet<Int>()
            for (key in keywords) {
                // Only keywords followed by a space are colored, so a keyword at the very end of
                // the string is never marked.
                val word = key + " "
                var index = s.indexOf(word)
                while (index >= 0) {
                    // When two keywords start at the same index, only the first one gets a span.
                    if (!markedIndex.contains(index)) {
                        markedIndex.add(index)
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        spannedKey.setSpan(ForegroundColorSpan(Color.parseColor("#FF6D2F")), index, index + word.length, 33)
                    }
                    // Searching again from index + 1 also finds overlapping occurrences.
                    index = s.indexOf(word, index + 1)
                }
            }
            return spannedKey
        }

        @JvmStatic
        fun getChannelId(group: String, noticeType: String): String {
            return try {
                // The notice type wins. Group only decides the channel when the notice type is not
                // 9, 10, 12, 15, 16 or 17.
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
                // A non-numeric group throws here and the catch returns "News_normal". An unlisted
                // number also gives "News_normal", and groups 3 and 9 share one channel.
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
        fun isMediaAllowed(fcmPush: FcmPush): Boolean {
            // A blocked media source is logged and reported as a show failure before returning
            // false.
            val blocked = NewsFilter.isBlockedMedia(fcmPush.mediaId)
            if (blocked) {
                EventTracker.logEventWithParams("Sum_FcmPush_ShowFail",
                        "Type", fcmPush.noticeType,
                        "PushID", fcmPush.pushId,
                        "Code", FcmNotifyManager.FAIL_CODE_MEDIA_BLOCKED.toString())
                FcmNotifyManager.onShowFail(fcmPush.pushId)
            }
            return !blocked
        }

        private fun isInConfigTime(config: PushConfig?): Boolean {
            if (config != null) {
                val second = DateUtils.secondsOfDay
                // The window is half-open, so a second equal to endTime is outside it. A startTime
                // not below endTime matches nothing.
                return second >= config.startTime.toLong() && second < config.endTime.toLong()
            } else {
                return false
            }
        }

        private fun isNowBetween(left: Long, right: Long): Boolean {
            val second = DateUtils.secondsOfDay
            return second >= left && second < right
        }

        private fun finishShow(task: PushNotifyTask) {
            // Every exit of prepareNotification and showNotification ends here. This clears the
            // running flag and restarts one waiting request, if any, as an unforced request with
            // no push.
            task.isRunning = false
            if (task.pendingIds.poll() != null) {
                requestShow(task)
            }
        }

        suspend fun showNotification(task: PushNotifyTask, push: FcmPush, news: News, config: PushConfig, bitmap: Bitmap?) {
            try {
                val notification = NotificationHelper.buildHistoryTodayNotification(NewsApplication.appContext, news, config, bitmap)
                if (notification == null) {
                    finishShow(task)
                    return
                }

                // Older notifications are trimmed before this one is posted.
                FcmNotifyManager.trimNotifications()
                // The notification is always posted under id 10008, the same id passed to
                // afterPushToDo.
                NotificationHelper.showNotification(10008, notification)
                task.sender.afterPushToDo(push.noticeType, config, "key_last_push_history_today_time", "New_HistoryToday", 10008, notification)
                PreferenceStore.putString("key_last_push_history_today_date", DateUtils.formatDate(System.currentTimeMillis())) //修改通知的最后一条的推送时间
                PreferenceStore.putObject(config, "key_daily_paper_config")
                addShowCount(1)
                // Releasing the slot is posted to the background scope rather than done inline.
                NewsCoroutineScopes.backgroundScope.launch {
                    finishShow(task)
                }
                // Message style posts the same notification again, under the same id, from the
                // main scope.
                if (push.isMessageStyle) {
                    NewsCoroutineScopes.mainScope.launch {
                        NotificationHelper.showNotification(10008, notification)
                    }
                }
            } catch (e: Throwable) {
                // Any failure still releases the slot so queued requests are not stuck.
                e.toString()
                finishShow(task)
            }
        }
    }
}
