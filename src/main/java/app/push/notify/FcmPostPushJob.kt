/*
 * Builds and shows one notification for a pushed post, then records that it was shown. run first
 * creates a conversation shortcut and the notification channels. It picks a high-priority or
 * default channel from the PushConfig and builds either a messaging-style or a big-text
 * notification with comment and reply actions. Any exception while building ends the attempt
 * through PushNotifyTask.finishShow with nothing shown. After showing, run stores the show time
 * and config and bumps the task's show count. It calls the sender's afterPushToDo and, for
 * messaging-style pushes, removes the dynamic shortcut one second later on the main scope.
 */
package app.push.notify

import android.app.Notification
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.graphics.drawable.IconCompat
import app.util2.DateUtils
import app.util2.NewsCoroutineScopes
import app.util2.NotificationChannels
import app.util2.PreferenceStore
import api.UserCenter
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.isMessageStyle
import com.gallatra.android.novanews.model.isResident
import com.gallatra.android.novanews.model.isSilentPush
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import fcm.FcmNotifyManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 执行 FCM 帖子推送：构建并展示通知，并记录展示信息。
 */
internal class FcmPostPushJob(
    private val notificationId: Int,
    private val noticeType: String,
    private val postTime: Long,
    private val noticeId: Long,
    private val postUserName: String,
    private val postContent: String,
    private val avatar: Bitmap?,
    private val pushId: String,
    private val funcEvent: String,
    private val config: PushConfig,
    private val pushTask: PushNotifyTask
) {

    suspend fun run() {
        val context = NewsApplication.appContext
        val conversationId: String
        val notifyBuilder: Notification?

        try {
            // The returned id, not noticeType, keys the reply intents, the Person, the shortcut,
            // the locus id and the delete intent below, so they all point at the same
            // conversation.
            conversationId = NotificationHelper.createConversationShortcut(
                context = context,
                shortcutId = noticeType,
                conversationId = noticeId,
                conversationTitle = postUserName,
                icon = avatar
            )

            // On Android 8 and later a notification posted to a channel that does not exist is not
            // shown, so the channels are created before a channel id is chosen.
            NotificationHelper.createNotificationChannels(
                NewsApplication.appContext
            )
            val pushNotificationKey = if (NotificationHelper.hasMaxFlag(config)) {
                NotificationChannels.getHighPriorityChannelId(config)
            } else {
                NotificationChannels.getDefaultChannelId(config)
            }
            val replyPendingIntent = PendingIntentFactory.createShortcutReplyIntent(
                context = context,
                shortcutId = conversationId,
                requestCode = notificationId,
                notificationId = notificationId,
                pushId = pushId,
                eventFun = funcEvent,
                newId = postTime,
                isClickReply = false
            )
            // Both intents share the notification id but use request codes notificationId and
            // notificationId + 1, so the system keeps two distinct PendingIntents; isClickReply is
            // what tells the comment action apart from the reply action.
            val commentPendingIntent = PendingIntentFactory.createShortcutReplyIntent(
                context = context,
                shortcutId = conversationId,
                requestCode = notificationId + 1,
                notificationId = notificationId,
                pushId = pushId,
                eventFun = funcEvent,
                newId = postTime,
                isClickReply = true
            )
            val isMessaging = config.isMessageStyle
            val builder = NotificationCompat.Builder(
                NewsApplication.appContext,
                pushNotificationKey
            )
            builder.setSmallIcon(DrawableRes.ic_notice)
            builder.setColor(NotificationHelper.getNotificationColor(context))
            val user: User? = UserCenter.getCurrentUser()
            // 免打扰模式下，23:00 ~ 次日 7:00 静默展示
            val inQuietHours = user != null && user.isDNDMode() &&
                DateUtils.getSecondsOfDay().let { it in 82800L until 86400L || it in 0L until 25200L }
            // The quiet window is two ranges of seconds since midnight: 82800 until 86400 and 0
            // until 25200. At 23:30 the value is 84600, inside the first, so a user in DND mode
            // gets a silent notification; at 07:00 the value is 25200, already outside.
            // isSilentPush silences the push at any hour.
            if (inQuietHours || config.isSilentPush) {
                builder.setSilent(true)
            }
            builder.setAutoCancel(true)
            // The group key carries the current time, so each notification gets a group of its own
            // instead of joining earlier pushes.
            builder.setGroup("push_" + System.currentTimeMillis())
            builder.setTicker(postUserName)
            if (isMessaging) {
                // Without an avatar the Person falls back to the app logo.
                val icon = if (avatar == null) {
                    IconCompat.createWithResource(context, DrawableRes.ic_logo)
                } else {
                    IconCompat.createWithBitmap(avatar)
                }
                val person = Person.Builder()
                    .setName(postUserName)
                    .setIcon(icon)
                    .setUri(null)
                    .setKey(conversationId)
                    .setBot(false)
                    .setImportant(true)
                    .build()
                builder.addPerson(person)
                builder.setShortcutId(conversationId)
                val messagingStyle = NotificationCompat.MessagingStyle(person)
                    .setGroupConversation(false)
                // The message is stamped with the current time, not with postTime.
                messagingStyle.addMessage(
                    NotificationCompat.MessagingStyle.Message(postContent, System.currentTimeMillis(), person)
                )
                builder.setStyle(messagingStyle)
                builder.setLocusId(LocusIdCompat(conversationId))
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                builder.setDeleteIntent(
                    PendingIntentFactory.createShortcutDeleteIntent(context, notificationId, conversationId)
                )
            } else {
                builder.setContentTitle(postUserName)
                builder.setContentText(postContent)
                if (avatar != null) {
                    builder.setLargeIcon(avatar)
                }
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(postContent))
            }
            // Tapping the notification body fires the same intent as the second action.
            builder.addAction(0, context.getString(StringRes.App_Comment_Commentstotle), commentPendingIntent)
            builder.addAction(0, context.getString(StringRes.App_Comment_Yes), replyPendingIntent)
            builder.setContentIntent(replyPendingIntent)
            val notification = builder.build()
            // The ongoing flag is or-ed into the built notification, keeping the flags the builder
            // already set.
            if (config.isResident) {
                notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
            }
            notifyBuilder = notification
        } catch (e: Throwable) {
            e.toString()
            // A failure anywhere above, including shortcut or channel creation, returns control to
            // the task through finishShow and skips every recording step below.
            PushNotifyTask.finishShow(pushTask)
            return
        }

        if (notifyBuilder != null) {
            // Trimming runs before posting, so the new notification is never among those it acts
            // on.
            FcmNotifyManager.trimNotifications()
            NotificationHelper.showNotification(notificationId, notifyBuilder)
            val currentTimeMillis = System.currentTimeMillis()
            DateUtils.formatDateTime(currentTimeMillis)
            PreferenceStore.putLong(currentTimeMillis, "key_fcm_push_last_show_time")
            FcmNotifyManager.deleteByNoticeType(noticeType)
            pushTask.addShowCount(1)
            PreferenceStore.put(config, "key_daily_paper_config")
            // afterPushToDo gets the built Notification together with the notice type and the
            // key_last_push_post_time key.
            pushTask.sender.afterPushToDo(
                noticeType, config, "key_last_push_post_time", funcEvent,
                notificationId, notifyBuilder
            )
            // Only the messaging branch called setShortcutId, so only those notifications carry a
            // shortcut id to clean up. The cleanup is launched on mainScope, so run returns
            // without waiting out the second.
            if (config.isMessageStyle) {
                NewsCoroutineScopes.mainScope.launch {
                    try {
                        // 延迟 1 秒再清理 shortcut
                        delay(1000)
                        val shortcutManager = NewsApplication.appContext
                            .getSystemService(ShortcutManager::class.java)
                        if (shortcutManager != null) {
                            // This is the conversation id passed to setShortcutId while building.
                            val ids = notifyBuilder.shortcutId
                            shortcutManager.removeDynamicShortcuts(listOf(ids))
                        }
                    } catch (e: Throwable) {
                        // 清理失败时忽略
                    }
                }
            }
        }
    }
}
