/*
 * Receives an optional bitmap, passed on as the avatar, and decides whether a push notification
 * may be shown for the push's screen state. When showing is allowed, it derives a notification id
 * from the clock and runs an FcmPostPushJob on a background coroutine with the push fields,
 * bitmap, position and config. When it is not allowed, it logs a show-failure event and finishes
 * the task.
 */
package com.gallatra.android.novanews.model.ext

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Bitmap
import app.push.notify.FcmPostPushJob
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import analytics.AnalyticsLogger
import fcm.FcmNotifyManager
import app.coroutine.CoroutineLauncher
import app.util2.NewsCoroutineScopes

class PushNotifyHandler(
    private val pushConfig: PushConfig,
    private val fcmPush: FcmPush,
    private val position: String,
    private val task: PushNotifyTask,
) : (Bitmap?) -> Unit {
    override fun invoke(it: Bitmap?) {
        val screenStatus = fcmPush.screenStatus
        // The decision rests only on the push's own screenStatus value.
        val canShow = PushNotifyTask.isScreenStateAllowed(screenStatus)
        if (canShow) {
            // System.currentTimeMillis() is 64 bits long, take care.
            val abs = (System.currentTimeMillis() / 1000) % Int.MAX_VALUE
            val notifyId = abs.toInt()
            // The job runs asynchronously, so invoke returns before the notification is posted.
            CoroutineLauncher.launch(NewsCoroutineScopes.backgroundScope, block = {
                FcmPostPushJob(
                    notificationId = notifyId,
                    noticeType = fcmPush.noticeType,
                    postTime = fcmPush.newsId.toLong(),
                    noticeId = fcmPush.userId,
                    postUserName = fcmPush.title,
                    postContent = fcmPush.content,
                    avatar = it,
                    pushId = fcmPush.pushId,
                    funcEvent = position,
                    config = pushConfig,
                    pushTask = task,
                ).run()
            })
        } else {
            // failed show
            AnalyticsLogger.instance.logEventWithParams(
                action = "Sum_FcmPush_ShowFail",
                "Type", position, "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType4.toString(),
            )
            // The task is finished even though nothing was shown.
            PushNotifyTask.finishShow(task)
            pushConfig.screenStatus
            val km = NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            km.isKeyguardSecure
            km.isKeyguardLocked
            km.isDeviceLocked
            km.isDeviceSecure
            km.isKeyguardLocked
            pushConfig.useAc
        }
    }

}
