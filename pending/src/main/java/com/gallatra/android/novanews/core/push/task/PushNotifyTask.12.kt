package com.gallatra.android.novanews.core.push.task

import android.app.NotificationManager
import android.content.Context
import api.UserCenter
import app.push.local.LocalPushTask
import app.repository.db.DbNewsRepository
import app.repository.mmkv.HistoryTodayRepository
import app.util2.DateUtils
import app.util2.EventTracker
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import phone.CallStateChecker
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared push gate with one show path per push kind. Each path ends in finishShow, requestShow, a
 * bare isRunning reset or a silent return, and every logged failure uses Sum_FcmPush_ShowFail with
 * a NOTICE_TYPE code.
 */
class PushNotifyTask {

    var isRunning = false
    var busy = false
    var earthquakePending = false
    var cancelled = false
    var checked = false

    var dirty = false

    val pushRepository = HistoryTodayRepository()
    val pushSettings = DbNewsRepository.instance
    val dispatcher = LocalPushTask()

    /**
     * Bounded at 100 ids; once full, offer returns false and put blocks.
     */
    val pendingIds = LinkedBlockingQueue<Int>(100)
    val counter = AtomicInteger(0)

    companion object {
        // Single shared instance, so the flags above are seen by every caller.
        val instance = PushNotifyTask()
    }

    fun showHotNewsPush(eventFun: String, fcmPush: FcmPush) {
        val user = UserCenter.getCurrentUser()
        // A null user does not block the push; only an explicit hotNewsNotice of 0 does (code 16).
        if (user != null && user.hotNewsNotice == 0) {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.NOTICE_TYPE_16}"
            )
            finishShow(this)
            return
        }
        val mContext = NewsApplication.appContext
        // Requires the application instance, since a null result makes the non-null cast throw.
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            // Limits hot news to one show per formatted calendar day, compared as strings against
            // the stored date.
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
                    "Code", "${FcmNotifyManager.NOTICE_TYPE_17}"
                )
                // Only the once-a-day rejection also deletes the stored push; the other failures
                // here leave storage alone.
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
                    "Code", "${FcmNotifyManager.NOTICE_TYPE_12}"
                )
                finishShow(this)
            } else {
                // Copied from the config before saveFcmPush, so the stored push carries
                // screenStatus and showExpire.
                fcmPush.screenStatus = pushConfig.screenStatus
                fcmPush.showExpire = pushConfig.showExpire
                // firstDayShow 0 blocks the push while getPermissionGuideDays() is 0 or 1 (code
                // 3).
                if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_3}"
                    )
                    finishShow(this)
                } else if (isNowBetween(
                        pushConfig.startTime,
                        pushConfig.endTime
                    )
                ) {
                    // Saved before the expiry, foreground and readiness checks, so a push those
                    // checks suppress still stays stored.
                    FcmNotifyManager.saveFcmPush(fcmPush)
                    val screenStatus = fcmPush.screenStatus
                    // An in-expire config ends the attempt without logging any failure event.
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
                            "Code", "${FcmNotifyManager.NOTICE_TYPE_6}"
                        )
                        // Only isRunning is reset here; finishShow is not called on the foreground
                        // path.
                        isRunning = false
                    } else {
                        if (NewsApplication.isPushReady) {
                            requestShow(this, fcmPush, false, 2)
                            return
                        }
                        EventTracker.instance.logEventWithParams(
                            "Sum_FcmPush_ShowFail",
                            "Type", eventFun,
                            "PushID", fcmPush.pushId,
                            "Code", "${FcmNotifyManager.NOTICE_TYPE_7}"
                        )
                        isRunning = false
                    }
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail",
                        "Type", eventFun,
                        "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_15}"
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
                "Code", "${FcmNotifyManager.NOTICE_TYPE_9}"
            )
            finishShow(this)
        }
    }

    /**
     * Declared because each list entry is built with fcmPush.clone().
     */
    @Throws(CloneNotSupportedException::class)
    fun showNewsListPush(eventFun: String, fcmPush: FcmPush) {
        Thread.currentThread().name
        val mContext = NewsApplication.appContext
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            // During a call the method returns without logging, without finishShow and without
            // touching isRunning.
            val isInCall = CallStateChecker.isInCall(NewsApplication.appContext)
            if (isInCall) {
                return
            }
            // Rejects only when newsList is empty and either newsId or config is empty. With
            // newsId "", config "x" and a non-empty newsList, the push passes.
            if ((fcmPush.newsId.length <= 0 || fcmPush.config.length <= 0) && fcmPush.newsList.length <= 0) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.NOTICE_TYPE_12}"
                )
                finishShow(this)
                val newsId = fcmPush.newsId
                val str1 = fcmPush.title
                val str2 = fcmPush.content
                val str3 = fcmPush.config
                return
            }
            val pushConfig = fcmPush.getPushConfigFromJson()
            // A null config returns silently here, with no event and no finishShow, unlike the
            // other show paths.
            if (pushConfig == null) {
                return
            }
            // The config takes its pushType from the push's noticeType.
            pushConfig.pushType = fcmPush.noticeType
            fcmPush.screenStatus = pushConfig.screenStatus
            fcmPush.showExpire = pushConfig.showExpire
            if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.NOTICE_TYPE_3}"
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
                        // A null parsed list saves nothing, yet the parent push still goes on to
                        // requestShow below.
                        if (newsList != null) {
                            newsList.forEach { newsInfo ->
                                val copyPush = fcmPush.clone()
                                copyPush.newsId = newsInfo.newsId
                                copyPush.newsType = newsInfo.newsType
                                // Each copy's pushId becomes its newsId, so list entries are
                                // stored under news ids rather than the parent push id.
                                copyPush.pushId = newsInfo.newsId
                                copyPush.noticeType = fcmPush.noticeType
                                copyPush.group = newsInfo.group.toString()
                                copyPush.resId = newsInfo.resId.toString()
                                copyPush.title = newsInfo.title
                                copyPush.content = newsInfo.content
                                // A null or empty imgUrl falls back to orgImgUrl.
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
                    // Unlike the other paths, this one checks neither isConfigWithinExpire nor
                    // NewsApplication.isPushReady before requestShow.
                    if (!AppLifecycleTracker.inForeground) {
                        requestShow(this, fcmPush, false, 2)
                        return
                    }
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_6}"
                    )
                    isRunning = false
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_15}"
                    )
                    finishShow(this)
                    fcmPush.newsId
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.NOTICE_TYPE_9}"
            )
            finishShow(this)
        }
    }

    fun showPlainPush(eventFun: String, fcmPush: FcmPush) {
        val mContext = NewsApplication.appContext
        val notificationManager =
            mContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            val pushConfig = fcmPush.getPushConfigFromJson()
            if (pushConfig == null) {
                EventTracker.instance.logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                    "Code", "${FcmNotifyManager.NOTICE_TYPE_12}"
                )
                finishShow(this)
            } else {
                fcmPush.screenStatus = pushConfig.screenStatus
                fcmPush.showExpire = pushConfig.showExpire
                if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_3}"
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
                            requestShow(this, fcmPush, false, 2)
                            return
                        }
                        EventTracker.instance.logEventWithParams(
                            "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                            "Code", "${FcmNotifyManager.NOTICE_TYPE_7}"
                        )
                        isRunning = false
                        return
                    }
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_6}"
                    )
                    isRunning = false
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_15}"
                    )
                    finishShow(this)
                    fcmPush.newsId
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.NOTICE_TYPE_9}"
            )
            finishShow(this)
        }
    }

    fun showWeatherPush(eventFun: String, fcmPush: FcmPush) {
        val user = UserCenter.getCurrentUser()
        // A null user does not block the push; only an explicit weatherNotice of 0 does (code 16).
        if (user != null && user.weatherNotice == 0) {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", eventFun,
                "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.NOTICE_TYPE_16}"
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
                    "Code", "${FcmNotifyManager.NOTICE_TYPE_12}"
                )
                finishShow(this)
            } else {
                fcmPush.screenStatus = pushConfig.screenStatus
                fcmPush.showExpire = pushConfig.showExpire
                if (pushConfig.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_3}"
                    )
                    finishShow(this)
                } else if (isNowBetween(
                        pushConfig.startTime,
                        pushConfig.endTime
                    )
                ) {
                    FcmNotifyManager.saveFcmPush(fcmPush)
                    // A missing store or a failed read yields 0L for the last warning time.
                    val lastPushWeatherWarningTime =
                        try {
                            MMKV.defaultMMKV()?.decodeLong(
                                "key_last_push_weather_warning_time"
                            ) ?: 0L
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                    // If a weather warning push was already recorded today, the expiry, foreground
                    // and readiness checks are skipped and requestShow is called directly at the
                    // else branch.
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
                                "Code", "${FcmNotifyManager.NOTICE_TYPE_6}"
                            )
                            isRunning = false
                            return
                        }
                        if (NewsApplication.isPushReady) {
                            requestShow(this, fcmPush, false, 2)
                        } else {
                            EventTracker.instance.logEventWithParams(
                                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                                "Code", "${FcmNotifyManager.NOTICE_TYPE_7}"
                            )
                            isRunning = false
                            return
                        }
                    } else {
                        // Shown again without the expiry, foreground or readiness checks applied
                        // above.
                        requestShow(this, fcmPush, false, 2)
                    }
                } else {
                    EventTracker.instance.logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                        "Code", "${FcmNotifyManager.NOTICE_TYPE_15}"
                    )
                    fcmPush.newsId
                    finishShow(this)
                }
            }
        } else {
            EventTracker.instance.logEventWithParams(
                "Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId,
                "Code", "${FcmNotifyManager.NOTICE_TYPE_9}"
            )
            finishShow(this)
        }
    }

    /**
     * Returns whatever the repository finds for key and type, including null.
     */
    suspend fun loadPushConfig(key: String, type: Int): PushConfig? {
        val config = pushSettings.getPushConfigByKey(key, type)
        config.toString()
        return config
    }
}
