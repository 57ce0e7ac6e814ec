package com.gallatra.android.novanews.core.push.task

import android.app.NotificationManager
import android.content.Context
import android.text.SpannableString
import app.util2.DateUtils
import app.util2.EventTracker
import api.UserCenter
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import notifier.NotifyController
import pushqueue.PushDispatcher
import com.gallatra.android.novanews.R.string as StringRes
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

// Builds the text of award, start and FCM push notices, decides whether a push may be shown,
// and sends the failure reports.
class PushNotifyTask {

    var isRunning = false
    var busy = false
    var earthquakePending = false
    var cancelled = false
    var checked = false
    var dirty = false
    var enabled = false
    val dispatcher = PushDispatcher()
    val notifyController = NotifyController()
    val showQueue = LinkedBlockingQueue<Int>(100)
    val showCount = AtomicInteger(0)

    fun showAwardPush(eventFun: String, exData: Map<String, Any?>) {
        // With notifications turned off the push is reported as noticeType7 and dropped before any
        // text is built.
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
        // "points" is parsed as a number. Empty or non-numeric text such as "abc" throws and
        // becomes 0, so hasPoints is false; "15" gives 15 and counts as points.
        val slotId = try {
            val pid = text?.toInt()
            pid ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            0
        }
        // A task reward needs award_type "1" and a non-empty award_value; either one alone is
        // ignored.
        val hasTask = awardType == "1" && task.isNotEmpty()
        val hasPoints = slotId > 0
        val mainTitle: SpannableString?
        val inlayContent: SpannableString?
        when (awardStatus) {
            "2" -> {
                // success
                if (hasTask && hasPoints) {
                    // Each branch picks the gift string for what is present (Gift3 for both, Gift1
                    // for task, Gift2 for points, Gift4 for neither) and highlights only the
                    // values that appear in that text.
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
                if (hasTask && hasPoints) {
                    val giftStr = NewsApplication.appContext.getString(StringRes.App_Event_Gift3, task, text)
                    mainTitle = highlightKeywords(
                        NewsApplication.appContext.getString(StringRes.App_Event_PushEnd2, giftStr),
                        task,
                        text
                    )
                    val inlayContentStr = NewsApplication.appContext.getString(StringRes.App_Event_PushEndTip2, inlayTitle, inlayIndex, giftStr)
                    // The end notice also highlights the rank, which appears in the tip text
                    // beside the gift.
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
        // Unlike showAwardPush, award_num is the first tip argument and is highlighted in every
        // branch, while award_value holds the task reward.
        val task = (exData["award_num"] as String?) ?: ""
        val awardType = exData["award_type"] as String?
        val slotId = (exData["award_value"] as String?) ?: ""
        val text = (exData["points"] as String?) ?: ""
        // The title always names the issue; only the tip text varies with the reward.
        val mainTitle = highlightKeywords(NewsApplication.appContext.getString(StringRes.App_Event_PushStart, inlayTitle))
        val inlayContent: SpannableString
        val pid = try {
            val pid = text?.toInt()
            pid ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            0
        }
        // The task reward is decided by award_value (slotId here), not by award_num.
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
        // The notice opt-out is checked only for a current user; with no user this step is
        // skipped. safeMapNotice 0 is reported as noticeType16.
        val user = UserCenter.getCurrentUser()
        if (user != null) {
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
        val todayDate = DateUtils.formatDate(System.currentTimeMillis())
        // A failed MMKV read is swallowed and handled the same as a missing key.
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
            // A push arriving on a day already stored under this MMKV key is also removed from the
            // saved pushes by its id, not only left unshown.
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
        // Copied onto the push before it is saved below, so the stored record carries the config's
        // screen status and expiry.
        fcmPush.screenStatus = config.screenStatus
        fcmPush.showExpire = config.showExpire
        // With firstDayShow 0, pushes are held back until the permission-guide day count reaches
        // 2; the skip is reported as noticeType3.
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
        // Outside the config's start-to-end window the push is reported as noticeType12 and is not
        // saved.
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
        // The push is saved only after the config, first-day and time-window checks pass, and
        // before the expiry, foreground and readiness checks, so a push turned away by those later
        // checks stays saved.
        FcmNotifyManager.saveFcmPush(fcmPush)
        fcmPush.screenStatus
        // When this holds the show ends quietly: unlike the other exits, no Sum_FcmPush_ShowFail
        // event is logged.
        if (isConfigWithinExpire(config)) {
            finishShow(this)
            return
        }

        // These two exits clear isRunning directly instead of calling finishShow, and the push has
        // already been saved by this point.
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
            isRunning = false
            return
        }
        if (!NewsApplication.isAppReady) {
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

        // Reached only when every check above has passed: the app is in the background and ready,
        // and the config is not within its expiry.
        requestShow(this, fcmPush, false, 2)
    }

}
