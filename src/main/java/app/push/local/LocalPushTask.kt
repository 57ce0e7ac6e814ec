/*
 * Handles the work after a push notification is shown: it stamps show times in preferences, logs
 * show events, may preload an interstitial and wake a locked screen, then re-posts the
 * notification on a timer. afterPushToDo drives this and suspends in repeatPush, so later steps
 * wait for every repeat. Both methods normally end the show with one PushNotifyTask.finishShow
 * call. When no pending ids remain, stored push results are read from indexed preference keys,
 * uploaded in the background and added to the show count.
 */
package app.push.local

import app.network.fetchFlow
import app.network.fetchOnce

import android.app.KeyguardManager
import android.app.Notification
import android.content.Context
import android.os.PowerManager
import android.text.TextUtils
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import app.util2.ViewUtils
import api.UserCenter
import api.UserServiceHolder
import app.ads2.AdManager
import app.bridge.SystemServiceHelper
import app.callbacks.ActionFunction
import app.callbacks.MapLambda
import app.notification.NotificationHelper
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushResult
import com.gallatra.android.novanews.model.isSilentPush
import com.gallatra.android.novanews.network.event.CoreBusinessEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import json.GsonProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.concurrent.CancellationException

/**
 * @ClassName LocalPushTask
 * @Description 本地push处理工具
 *
 */
class LocalPushTask {



    /**
     * A null pushConfig skips preload, wake and repeats and finishes the show at once; pushId is
     * used only when eventName is also non-null.
     */
    suspend fun afterPushToDo(pushId: String?, pushConfig: PushConfig?, dateTimeKey: String?, eventName: String?, notificationId: Int, notification: Notification) {


        pushConfig.toString()

        val currentTimeMillis = System.currentTimeMillis()
        // A failure writing the per-push timestamp is swallowed, so the shared stamps and events
        // below are still recorded.
        try {
            if (dateTimeKey != null) {
                MMKV.defaultMMKV().encode(dateTimeKey, currentTimeMillis)
            }
        } catch (e: Exception) {
            e.toString()
        }
        PreferenceStore.putLong(currentTimeMillis, "KEY_PUSH_LAST_SHOW_TIME_FOR_ALL_STATUS")
        DateUtils.formatDateTime(currentTimeMillis)

        // Besides the all-status stamp, the time goes into one bucket picked by screenStatus: 1, 2
        // and 6 have their own keys, while a null config or any other value, say 3, uses the
        // any-status key.
        if (pushConfig == null) {
            DateUtils.formatDateTime(currentTimeMillis)
            PreferenceStore.putLong(currentTimeMillis, "KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
        } else when (pushConfig.screenStatus) {
            1 -> {
                DateUtils.formatDateTime(currentTimeMillis)
                PreferenceStore.putLong(currentTimeMillis, "KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
            }

            2 -> {
                DateUtils.formatDateTime(currentTimeMillis)
                PreferenceStore.putLong(currentTimeMillis, "KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_UNLOCK_STATUS")
            }

            6 -> {
                DateUtils.formatDateTime(currentTimeMillis)
                PreferenceStore.putLong(currentTimeMillis, "KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ACTION_STATUS")
            }

            else -> {
                DateUtils.formatDateTime(currentTimeMillis)
                PreferenceStore.putLong(currentTimeMillis, "KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
            }
        }

        if (eventName != null) {
            EventTracker.logEventWithArgs("Sum_Push_Show")
            if (pushId != null) {
                CoreBusinessEvent.onShowEvent(eventName, pushId)

            }
        }

        if (pushConfig == null) {
            PushNotifyTask.finishShow(PushNotifyTask)
        } else {

            if (pushConfig.pushPreload()) {
                // Preload at most once every 10 seconds
                val now = System.currentTimeMillis()
                val interval = now - ViewUtils.lastPreloadTime
                // An interval under 1 ms, as when the clock moves back, also counts as expired.
                // Example: last preload at 1000 and now 5000 gives 4000 and is skipped; now 11000
                // gives 10000 and preloads.
                if (1L > interval || interval >= 10000L) {
                    ViewUtils.lastPreloadTime = now
                    AdManager.preloadInterstitial("push", false)
                }
            }
            val keyguardManager = SystemServiceHelper.getSystemService(
                "context",
                "keyguard",
                "null cannot be cast to non-null type android.app.KeyguardManager"
            ) as KeyguardManager
            // The screen is woken only when the device is locked and lightScreen is 1; any failure
            // getting or using the wake lock is printed and ignored.
            if (keyguardManager.isKeyguardLocked && pushConfig.lightScreen == 1) {
                val context = NewsApplication.appContext
                try {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    // Bright screen wake lock that turns the screen on when acquired
                    val wakeLock = powerManager.newWakeLock(805306394, context.javaClass.name)
                    // Acquired with a 100 ms timeout and released at once, so the lock is never
                    // held past this block.
                    wakeLock.acquire(100L)
                    wakeLock.release()
                } catch (e: Throwable) {
                    e.message
                    e.printStackTrace()
                }
            }
            // Suspends through all repeats; repeatPush makes the finishShow call for this branch.
            repeatPush(pushConfig, notificationId, notification)
        }
        // Stored results are flushed only when PushNotifyTask.pendingIds is empty; otherwise they
        // stay stored for a later call.
        if (PushNotifyTask.pendingIds.isEmpty()) {
            val list: MutableList<PushResult> = ArrayList()
            var str2: String? = ""
            var th: Throwable? = null
            try {
                // Entries sit under key_push_result_list0 up to index minus one, so an index of 3
                // reads keys 0, 1 and 2. Empty values are skipped, and str2 keeps the last raw
                // value for the crash report.
                val tempCount1 =
                    PreferenceStore.getInt("key_push_result_list_array_index")
                for (i in 0 until tempCount1) {
                    str2 =
                        PreferenceStore.getString("key_push_result_list$i")
                    if (!TextUtils.isEmpty(str2)) {
                        val json = GsonProvider.getGson()
                        val fromJson = json.fromJson<PushResult>(
                            str2,
                            PushResultListType().type
                        )
                        list.add(fromJson)
                    }
                }
            } catch (e2: Throwable) {
                // The first failure stops the loop; entries parsed before it stay in list and are
                // still uploaded below.
                th = e2
            }
            // Stored results could not be read: report the failure and drop the stored entries
            if (th != null) {
                // The crash report gets the current user and the raw value that failed, then every
                // indexed entry and the index key are removed from the default MMKV instance.
                // Errors here are swallowed.
                try {
                    val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
                    val currentUser = UserCenter.getCurrentUser()
                    firebaseCrashlytics.setCustomKey("User", currentUser?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key key_push_result_list, tempValue $str2, class ${PushResult::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(th)
                    val mmkvGlobal = MMKV.defaultMMKV()
                    val tempCount = PreferenceStore.getInt("key_push_result_list_array_index")
                    for (i2 in 0 until tempCount) {
                        mmkvGlobal.removeValueForKey("key_push_result_list$i2")
                    }
                    mmkvGlobal.removeValueForKey("key_push_result_list_array_index")
                } catch (e3: Exception) {
                    e3.toString()
                }
            }
            if (list.isNotEmpty()) {

                list.size
                if (list.isNotEmpty()) {
                    val clearStored = true
                    // The upload is launched on the background scope and not awaited.
                    NewsCoroutineScopes.backgroundScope.launch {
                        val params = HashMap<String, Any>()
                        params["show_count"] = list.size
                        params["show_news_list"] = list
                        list.size
                        list.toString()
                        // The request carries show_count and show_news_list; the retry policy gets
                        // a filter matching CancellationException.
                        val flow = fetchFlow(
                            UserServiceHolder.instance,
                            MapLambda(
                                params,
                                1
                            )
                        )
                        UserServiceHolder.instance.fetchOnce(
                            flow,
                            RetryPolicy(
                                true,
                                object : ExceptionFilter {
                                    override fun filter(e: Throwable): Boolean =
                                        e is CancellationException
                                }
                            ),
                            ActionFunction(2)

                        ) {
                            // The stored array is cleared with an empty list only in this
                            // callback, not when the request is launched.
                            list.size
                            if (clearStored) {
                                PreferenceStore.putArray(
                                    "key_push_result_list",
                                    emptyList<PushResult>()
                                )
                            }
                        }
                    }
                }

                // The count is added as soon as the upload is launched, before it completes.
                val pushNotifyTask: PushNotifyTask =
                    PushNotifyTask
                pushNotifyTask.addShowCount(list.size)

            }
        }
    }


    /**
     * Re-posts the same notification every noticeExpire seconds, noticeCount times. Example: count
     * 3 and expire 5 re-show at about 5, 10 and 15 seconds, then finish.
     */
    suspend fun repeatPush(pushConfig: PushConfig, notificationId: Int, notification: Notification) {
        if (pushConfig.noticeCount > 0 && pushConfig.noticeExpire > 0) {
            val user2 = UserCenter.getCurrentUser()
            var inDndPeriod = false
            // With DND on, seconds 82800 to 86400 and 0 to 25200 of the day (23:00 to 07:00) block
            // repeats; 3600 is inside, 30000 is not.
            if (user2 != null && user2.isDNDMode) {
                val secondsOfDay = DateUtils.getSecondsOfDay()
                if ((82800L <= secondsOfDay && secondsOfDay < 86400L) || 0L <= secondsOfDay && secondsOfDay < 25200L) {
                    inDndPeriod = true
                }
            }

            // A DND window, a silent push or a non-positive count or interval falls through to the
            // single finishShow at the end.
            if (!inDndPeriod && !pushConfig.isSilentPush) {
                val repeatCount = pushConfig.noticeCount
                var shownCount = 0
                var tempCount = 1
                while (true) {
                    // Checking before and after the wait means a cancel during the delay removes
                    // the notification rather than re-posting it; shownCount then stays below
                    // noticeCount, so the finishShow after the loop is not called again.
                    if (NewsApplication.cancelRepeatPush) {
                        NotificationHelper.cancelNotification(notificationId)
                        PushNotifyTask.finishShow(PushNotifyTask)
                        break
                    }
                    delay(pushConfig.noticeExpire * 1000L)
                    if (NewsApplication.cancelRepeatPush) {
                        NotificationHelper.cancelNotification(notificationId)
                        PushNotifyTask.finishShow(PushNotifyTask)
                        break
                    }
                    NotificationHelper.showNotification(notificationId, notification)
                    // tempCount counts shows from 1; reaching noticeCount ends the loop with
                    // shownCount equal to it.
                    shownCount = tempCount
                    if (tempCount == repeatCount) {
                        break
                    }
                    tempCount++
                }
                if (shownCount == pushConfig.noticeCount) {
                    PushNotifyTask.finishShow(PushNotifyTask)
                }
                return
            }
        }
        val user3 = UserCenter.getCurrentUser()
        if (user3 != null && user3.isDNDMode) {
            DateUtils.getSecondsOfDay()
        }
        PushNotifyTask.finishShow(PushNotifyTask)
    }


}
