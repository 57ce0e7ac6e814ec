/*
 * Builds and shows a Google Trends notification for one FCM push, or logs a show failure when the
 * push's screen-status rule rejects the current screen state. On the allowed path it reads the
 * push fields, creates channels, picks a channel and builds an inbox-style notification with three
 * trend lines. It then posts it under a fixed id and updates counters, saved config and the task's
 * sender. A build exception drops the notification and ends the task's show step through
 * PushNotifyTask.finishShow, so nothing is posted.
 */
package app.push.notify

import android.app.KeyguardManager
import android.app.Notification
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import api.UserCenter
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.PreferenceStore
import com.gallatra.android.novanews.model.isResident
import com.gallatra.android.novanews.model.isSilentPush
import com.gallatra.android.novanews.model.pushGoogleTrendListFromJson
import fcm.FcmNotifyManager
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushNews
import app.notification.PendingIntentFactory
import app.notification.NotificationHelper
import app.util2.NotificationChannels

/**
 * Holds everything one invoke call needs; pushNews may be null, in which case an empty title is
 * shown.
 */
class GoogleTrendPushBuilder(@JvmField val task: PushNotifyTask, @JvmField val fcmPush: FcmPush, @JvmField val pushNews: PushNews?, @JvmField val pushConfig: PushConfig, @JvmField val iconBitmap: Bitmap?) { suspend operator fun invoke() { val fcmPush = fcmPush
        val rc = fcmPush.screenStatus
        val pushNotifyTask = task
        // Only screen states accepted by isScreenStateAllowed lead to a notification; the else
        // branch logs Sum_FcmPush_ShowFail and finishes the show.
        if (PushNotifyTask.isScreenStateAllowed(rc)) {
            run {
                val pushConfig = pushConfig
                val pushContent = fcmPush.content
                val traffic = fcmPush.approxTraffic
                val pushId = fcmPush.pushId
                val pushType = fcmPush.noticeType
                // A null trend list becomes empty, so the inbox style below still gets three
                // lines, all blank.
                val trend = fcmPush.pushGoogleTrendListFromJson ?: emptyList()
                NewsApplication.appContext.run {
                    var notification: Notification? = null
                    runCatching {
                        val title = getString(R.string.App_News_Trend)
                        val pushTitle = pushNews?.title ?: ""
                        // Channels are created before the builder so that the chosen channel id
                        // exists when the notification is posted.
                        NotificationHelper.createNotificationChannels(NewsApplication.appContext)
                        // Configs with the max flag go to the high-priority channel, all others to
                        // the default one.
                        val notificationStyle = if (NotificationHelper.hasMaxFlag(pushConfig)) NotificationChannels.getHighPriorityChannelId(pushConfig) else NotificationChannels.getDefaultChannelId(pushConfig)
                        val pendingIntent = PendingIntentFactory.createGoogleTrendsIntent(this, pushId)
                        notification = NotificationCompat.Builder(NewsApplication.appContext, notificationStyle).let {
                            it.setSmallIcon(R.drawable.ic_notice)
                            it.setColor(NotificationHelper.getNotificationColor(this))
                            val user = UserCenter.getCurrentUser()
                            // Do-not-disturb users get silent pushes between 23:00 and 07:00
                            if (user != null && user.isDNDMode && DateUtils.getSecondsOfDay().let { now -> now in 82800L until 86400L || now in 0L until 25200L }) {
                                it.setSilent(true)
                            } else if (pushConfig.isSilentPush) {
                                // Reached only for users without DND or outside its window; then
                                // the config's own silent flag decides.
                                it.setSilent(true)
                            }
                            it.setAutoCancel(true)
                            // A group key built from the current milliseconds keeps this
                            // notification out of earlier groups; two built in the same
                            // millisecond would share one.
                            it.setGroup("push_" + System.currentTimeMillis())
                            it.setTicker(title)
                            it.setContentTitle(title)
                            it.setContentText("$pushContent: $pushTitle")
                            // Always three lines from indexes 0 to 2 of the trend list, each as
                            // keyword: title, with an empty line where the list is shorter.
                            it.setStyle(NotificationCompat.InboxStyle().also {
                                val first = trend.getOrNull(0)
                                it.addLine(if (first == null) "" else "${first.keyword}: ${first.title}")
                                val second = trend.getOrNull(1)
                                it.addLine(if (second == null) "" else "${second.keyword}: ${second.title}")
                                val third = trend.getOrNull(2)
                                it.addLine(if (third == null) "" else "${third.keyword}: ${third.title}")
                            })
                            it.setContentIntent(pendingIntent)
                            it.build()
                        }.apply {
                            if (pushConfig.isResident) {
                                apply {
                                    // Resident configs get bit 0x2 set, the value Android defines
                                    // as Notification.FLAG_ONGOING_EVENT.
                                    flags = flags or 0x00000002
                                }
                            }
                        }
                    }.onFailure {
                        it.toString()
                        // Any build failure clears the notification so the let block below does
                        // nothing, and finishShow closes the task's show step.
                        notification = null
                        PushNotifyTask.finishShow(pushNotifyTask)
                    }
                    notification?.let { shown ->
                        FcmNotifyManager.trimNotifications()
                        // The same id 10017 goes to afterPushToDo below, tying both calls to one
                        // notification slot.
                        NotificationHelper.showNotification(10017, shown)
                        FcmNotifyManager.deleteByNoticeType(pushType)
                        // Counted only after the notification was actually posted.
                        PushNotifyTask.addShowCount(1)
                        PreferenceStore.saveConfig(pushConfig, "key_daily_paper_config")
                        // Hands the sender the type, config, the last-push-time key, the
                        // Google_Trends label, the id and the posted notification.
                        pushNotifyTask.sender.afterPushToDo(pushType, pushConfig, "key_last_push_google_trend_time", "Google_Trends", 10017, shown)
                    }
                }
            }
        } else {
            // The failure event carries the push id and FcmNotifyManager.noticeType4 as its code.
            EventTracker.logEvent("Sum_FcmPush_ShowFail", "Type", "Google_Trends", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType4.toString())
            // Ends the task's show step, as the build-failure path also does.
            PushNotifyTask.finishShow(pushNotifyTask)
            pushConfig.screenStatus
            val keyguardManager = NewsApplication.appContext.getSystemService("keyguard") as KeyguardManager
            keyguardManager.isKeyguardSecure
            keyguardManager.isKeyguardLocked
            keyguardManager.isDeviceLocked
            keyguardManager.isDeviceSecure
            keyguardManager.isKeyguardLocked
            pushConfig.useAc
        }
    }
}
