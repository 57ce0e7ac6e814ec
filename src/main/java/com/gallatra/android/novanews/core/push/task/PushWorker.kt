/*
 * Runs as a WorkManager Worker whose synchronous doWork performs one pass of push and upkeep jobs
 * and returns success on every return path. Jobs that need fresh data run one after another under
 * runBlocking on the worker thread, so the config and push strategies are loaded before the
 * notification request reads them. User activity updates, ad config requests and old news deletion
 * are launched on NewsCoroutineScopes.workScope and are not awaited. Daily jobs are gated by
 * comparing a stored MMKV day string against DateUtils.formatDate of the current time, with read
 * errors treated as an empty string so the job still runs.
 */
package com.gallatra.android.novanews.core.push.task

import android.app.NotificationManager
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.UserCenter
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.repository.db.DeleteNewsForWeekAgoLambda
import com.gallatra.android.novanews.core.eventbus.NoticeEvent
import app.push.notify.UserActiveUpdateContinuation
import app.push.notify.AppConfigFetchContinuation
import app.push.notify.LocalPushStrategyListLoader
import kotlinx.coroutines.CoroutineScope
import app.util2.DateUtils
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import sc.AdConfigRequestCoroutine
import refresh.RefreshEvent

/**
 * Background worker that runs the periodic push and maintenance tasks.
 */
class PushWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Launched jobs are never joined, so success is reported even if one of them later fails.
     */
    override fun doWork(): Result {
        val now = System.currentTimeMillis()
        if (now in 1..<(10 * 1000)) {
            return Result.success()
        }
        ViewUtils.lastWorkTime = now // record recent run time

        // Fire-and-forget: the worker continues at once, and the update may still be running when
        // doWork returns.
        NewsCoroutineScopes.workScope.launch { UserActiveUpdateContinuation()() }

        // config
        var adConfigReqTime: String
        try {
            adConfigReqTime = MMKV.defaultMMKV().decodeString("mmkv_ad_config_req_time") ?: ""
        } catch (e: Exception) {
            e.toString()
            adConfigReqTime = ""
        }
        val today = DateUtils.formatDate(System.currentTimeMillis())
        // A missing or unreadable stamp becomes an empty string, which differs from today, so the
        // request is launched. Today is passed to the coroutine, and this method writes no stamp
        // itself.
        if (adConfigReqTime != today) {
            NewsCoroutineScopes.workScope.launch(block = AdConfigRequestCoroutine(today))
        }

        // Posting a push message
        val h = PushNotifyTask
        // The app config and push configs of the day (the first two jobs of the first commit's PushNotifyCallback,
        // which the worker registered here), before the pushes below read them
        runBlocking(block = AppConfigFetchContinuation(2, null) as suspend CoroutineScope.() -> Unit)
        runBlocking(block = LocalPushStrategyListLoader(h, null) as suspend CoroutineScope.() -> Unit)

        // Blocks until the RefreshEvent(false) block completes, after both loaders above and
        // before the permission checks and requestShow.
        runBlocking(block = RefreshEvent(false))

        // Delete old news (once a day)
        if (!AppLifecycleTracker.inForeground) {
            // Only reached when the app is not in the foreground, so a day whose runs all happen
            // in the foreground deletes nothing.
            val nowDayStr = DateUtils.formatDate(System.currentTimeMillis())
            val newsDeleteTime = try {
                MMKV.defaultMMKV().decodeString("last_delete_old_news_time") ?: ""
            } catch (e: Exception) {
                e.toString(); ""
            }
            if (nowDayStr != newsDeleteTime) {
                try {
                    val newsRepository = h.pushSettings
                    try {
                        NewsCoroutineScopes.workScope.launch { DeleteNewsForWeekAgoLambda(newsRepository)() }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // The stamp is written right after the delete is launched, not after it
                    // finishes, so once this write succeeds a failed delete is not retried until
                    // the next day.
                    try {
                        MMKV.defaultMMKV().encode(
                            "last_delete_old_news_time",
                            DateUtils.formatDate(System.currentTimeMillis())
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        // Push Notification Status
        PermissionStatusEvent.checkNoticePermissonStatus()

        val statusToday = DateUtils.formatDate(System.currentTimeMillis())
        var reqTime = "";
        try {
            reqTime = MMKV.defaultMMKV().decodeString("key_permission_status_last_date") ?: ""
        } catch (e: Exception) {
            e.toString()
        }
        // The worker never writes this key; a stored date equal to today runs
        // checkPermissonStatus, and any other value, including empty, runs
        // onPermissionStatusEvent.
        if (reqTime == statusToday) {
            PermissionStatusEvent.checkPermissonStatus()
        } else {
            PermissionStatusEvent.onPermissionStatusEvent()
        }

        /**
         * Push Notifications
         */
        val notificationManager = NewsApplication.appContext.getSystemService("notification")
        val areEnableNotifications =
            (notificationManager as NotificationManager).areNotificationsEnabled()
        // This is the app-level switch only: when the user has disabled notifications for the app,
        // no push is requested this run.
        if (areEnableNotifications) {
            h.requestShow(h)
        }

        /**
         * Expired VIP power handling
         */
        val isVipExpired =
            UserCenter.userPower != null && UserCenter.userPower?.vip == 1 && UserCenter.userPower?.isExpired == true
        // Posts NoticeEvent(1) only when userPower exists, vip equals 1 and isExpired is true; a
        // null isExpired counts as not expired.
        if (isVipExpired) {
            EventBus.postEvent(NoticeEvent(1))
        } else {
            val isVip = UserCenter.isVip
            val isPowerExpired = UserCenter.userPower?.isExpired
        }

        return Result.success()
    }
}
