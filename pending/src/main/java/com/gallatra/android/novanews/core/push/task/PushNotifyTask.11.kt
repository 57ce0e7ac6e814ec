package com.gallatra.android.novanews.core.push.task

import android.app.NotificationManager
import android.content.Context
import app.util2.DateUtils
import app.util2.EventTracker
import api.UserCenter
import app.push.local.LocalPushTask
import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared state for showing FCM pushes. Every show method below runs its checks in order and stops
 * at the first failure. Each failure logs "Sum_FcmPush_ShowFail" with a FcmNotifyManager notice
 * code.
 */
object PushNotifyTask {

    /**
     * The foreground and push-disabled exits reset this flag directly instead of going through
     * finishShow.
     */
    var isRunning = false
    var busy = false
    var earthquakePending = false
    var cancelled = false
    var checked = false
    var dirty = false
    val pushRepository = HistoryTodayRepository()
    val sender = LocalPushTask()
    /**
     * The capacity is bounded at 100 ids. Once it is full, offer returns false and put blocks
     * until an id is taken.
     */
    val pendingIds = LinkedBlockingQueue<Int>(100)
    /**
     * Atomic, so increments from several threads are not lost.
     */
    val counter = AtomicInteger(0)

    /**
     * Checks run in this order, with the code logged on failure: notifications off (7), no config
     * (10), first-day hold (3), outside the time window (12), within expire (no event), app in
     * foreground (5), push disabled (6). Only a push that passes all of them reaches requestShow.
     */
    fun showPush(eventFun: String, fcmPush: FcmPush) {
        val context = NewsApplication.appContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This is the system-level notification switch. It is checked before parsing the config,
        // so a blocked app never reads pushConfigFromJson.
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

            // Copied before any later check, so the push saved below already carries the config's
            // screen status and expiry.
            fcmPush.screenStatus = config.screenStatus
            fcmPush.showExpire = config.showExpire
            // A config with firstDayShow == 0 is held back while getPermissionGuideDays() returns
            // 0 or 1.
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

            // Only a push inside the config's start/end window is saved or shown. A push outside
            // it ends at the else branch without being saved.
            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                // Saved before the expire, foreground and push-enabled checks, so a push that
                // stops at any of those is still stored.
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                // This exit calls finishShow but logs no failure event.
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.isForeground
                // In the foreground the push stays saved. Only isRunning is cleared; finishShow is
                // not called.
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
                // This checks the app's own push setting, separate from the system switch checked
                // at the top.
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

                requestShow(this, fcmPush, false, 2)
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

    /**
     * The opt-out applies only when a user is present and googleTrendNotice is 0. With no current
     * user, this check is skipped.
     */
    fun showGoogleTrend(eventFun: String, fcmPush: FcmPush) {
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
            // If reading the stored time throws, it falls back to 0L, so the daily check goes on
            // without throwing.
            val lastShowTime = try {
                MMKV.defaultMMKV().decodeLong("key_last_push_google_trend_time")
            } catch (t: Exception) {
                t.toString()
                0L
            }
            // Limits this kind of push to one per calendar day, as judged by DateUtils.isToday on
            // the stored timestamp.
            val isTodayShow = DateUtils.isToday(lastShowTime)
            if (isTodayShow) {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", eventFun,
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType17.toString()
                )
                // Unlike the other rejections, this one also deletes the stored push with this
                // pushId.
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                finishShow(this)
                return
            }
            // From here on, the checks and codes match showPush.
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

                val isForeground = AppLifecycleTracker.isForeground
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

                requestShow(this, fcmPush, false, 2)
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

    /**
     * The same checks, order and codes as showPush.
     */
    fun showPushVariant(eventFun: String, fcmPush: FcmPush) {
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

                val isForeground = AppLifecycleTracker.isForeground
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

                requestShow(this, fcmPush, false, 2)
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

    /**
     * The same checks, order and codes as showPush.
     */
    fun showPushFallback(eventFun: String, fcmPush: FcmPush) {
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

                val isForeground = AppLifecycleTracker.isForeground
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

                requestShow(this, fcmPush, false, 2)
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

    /**
     * The opt-out applies only when a user is present and historyNewsNotice is 0. With no current
     * user, this check is skipped.
     */
    fun showHistoryToday(eventFun: String, fcmPush: FcmPush) {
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
            // The day check compares formatted date strings. It matches only if the stored value
            // was written in the same format that DateUtils.formatDate returns.
            val today = DateUtils.formatDate(System.currentTimeMillis())
            // If reading the stored date throws, it falls back to an empty string instead of
            // throwing.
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
                // An already-shown-today push is deleted by pushId before returning.
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                finishShow(this)
                return
            }

            // From this point on, failure events are logged with the fixed type "New_HistoryToday"
            // rather than eventFun.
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

            // As in showPush, the push is saved only inside the window and before the expire and
            // foreground checks.
            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.isForeground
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

                requestShow(this, fcmPush, false, 2)
            } else {
                EventTracker.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", "New_HistoryToday",
                    "PushID", fcmPush.pushId,
                    "Code", FcmNotifyManager.noticeType12.toString()
                )
                val newsId = fcmPush.newsId
            }
        } else {
            EventTracker.logEventWithParams(
                "Sum_FcmPush_ShowFail",
                "Type", "New_HistoryToday",
                "PushID", fcmPush.pushId,
                "Code", FcmNotifyManager.noticeType7.toString()
            )
        }
    }

    /**
     * The opt-out here is hotNewsNotice == 0, and it applies only when a user is present.
     */
    fun showMorningPaper(eventFun: String, fcmPush: FcmPush) {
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
            // The day check compares DateUtils.formatDate of the current time with the string
            // stored under "last_morning_paper_show_date".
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
                // An already-shown-today push is deleted by pushId before finishShow.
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

            // The push's noticeType is copied onto the config before the remaining checks, so
            // anything reading config.pushType afterwards sees it.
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

            // From here on, the checks and codes match showPush.
            val isBetween = isNowBetween(config.startTime, config.endTime)
            if (isBetween) {
                FcmNotifyManager.saveFcmPush(fcmPush)
                fcmPush.screenStatus
                if (isConfigWithinExpire(config)) {
                    finishShow(this)
                    return
                }

                val isForeground = AppLifecycleTracker.isForeground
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

                requestShow(this, fcmPush, false, 2)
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
    
}
