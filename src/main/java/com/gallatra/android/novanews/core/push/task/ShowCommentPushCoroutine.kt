/*
 * Builds and posts a comment-style notification for one FcmPush, then reports it and clears its
 * stored record. The notification is built inside one try block that yields null on any exception,
 * in which case nothing is shown or logged. Depending on the push config, it uses either a
 * conversation MessagingStyle tied to a dynamic shortcut or a BigTextStyle layout. In the
 * conversation case, the shortcut is removed on dismissal and also about one second after posting.
 * Posting, the event log, the task sender callback and FcmNotifyManager deletion run in order
 * inside a second try, so a failure skips the steps after it.
 */
package com.gallatra.android.novanews.core.push.task

import androidx.core.content.LocusIdCompat
import androidx.core.app.Person
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import android.app.Notification
import android.app.PendingIntent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import androidx.core.graphics.drawable.IconCompat
import api.UserCenter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.isMessageStyle
import com.gallatra.android.novanews.model.isSilentPush
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NotificationChannels
import fcm.FcmNotifyManager

suspend fun showCommentPushCoroutine(
    push: FcmPush,
    eventFrom: String,
    largeIcon: Bitmap?,
    task: PushNotifyTask
) {
    // Seconds since epoch folded into Int range: 1,700,000,000,000 ms gives 1,700,000,000, already
    // below Int.MAX_VALUE and so unchanged. Two pushes in the same second share an id, and the
    // later one replaces the earlier.
    val notificationId: Int = (System.currentTimeMillis() / 1000 % Int.MAX_VALUE).toInt()
    val notify = push.getPushConfigFromJson()
    val title = push.title
    val content = push.content
    val context = NewsApplication.appContext

    val finalNotification: Notification? = try {
        val shortcursId =
            NotificationHelper.createConversationShortcut(context, push.noticeType, push.userId, title, largeIcon)

        // Mute only when the current user exists and isMute is 1; no user counts as not muted.
        val mute = (UserCenter.getCurrentUser()?.isMute ?: 0) == 1
        // Uses the same channel id as the builder below; the mute flag goes to the channel setup.
        val notificationChannel = NotificationChannels.createChannel(
            context,
            "notice_notification",
            "NOTICE" + " Notification",
            4,
            mute
        )

        // A random base request code; the reply action uses requestCode + 1, so its PendingIntent
        // differs from the main one even though both target the same push. At Int.MAX_VALUE the
        // addition wraps to Int.MIN_VALUE, which is still different.
        val requestCode = Random.nextInt()
        val intent: PendingIntent? =
            PendingIntentFactory.createFcmActivityIntent(context, requestCode, eventFrom, notificationId, push, null)

        // With no parsed config, the chat layout is the default.
        val messageStyleEnabled = notify?.isMessageStyle ?: true

        val builder = NotificationCompat.Builder(context, "notice_notification")
        builder.setSmallIcon(DrawableRes.ic_notice)
        builder.setColor(NotificationHelper.getNotificationColor(context))

        // SilentPush
        if (!NotificationChannels.isInDndPeriod()) {
            if (notify?.isSilentPush == true) {
                builder.setSilent(true)
            }
        } else {
            // During the DND period the notification is always silent, whatever the push config
            // says; outside it, only a config flagged silent is muted.
            builder.setSilent(true)
        }

        // A group key from the current millisecond keeps each notification in its own group
        // instead of bundling it with earlier pushes.
        builder.setGroup("push_${System.currentTimeMillis()}")
        builder.setAutoCancel(true)
        builder.setTicker(title)

        if (messageStyleEnabled) {
            // chat style
            val icon = if (largeIcon == null) IconCompat.createWithResource(context, DrawableRes.ic_logo) else IconCompat.createWithBitmap(
                largeIcon
            )
            // The shortcut id serves as the person key, the shortcut id and the locus id, linking
            // the message to the conversation shortcut created above.
            val person = Person.Builder().setName(title).setIcon(icon).setUri(null).setKey(shortcursId).setBot(false).setImportant(true).build()
            builder.addPerson(person)
            builder.setShortcutId(shortcursId)
            val messagingStyle = NotificationCompat.MessagingStyle(person).also {
                it.setGroupConversation(false)
                it.addMessage(
                    NotificationCompat.MessagingStyle.Message(content, System.currentTimeMillis(), person)
                )
            }
            builder.setStyle(messagingStyle)
            builder.setLocusId(LocusIdCompat(shortcursId))
            builder.setCategory("msg")

            // Remove the conversation shortcut when the notification is dismissed
            builder.setDeleteIntent(PendingIntentFactory.createShortcutDeleteIntent(
                    context,
                    notificationId,
                    shortcursId
                ))
        } else {
            // large style
            builder.setContentTitle(title)
            builder.setContentText(content)

            // Without a supplied bitmap, only the small icon is shown.
            if (largeIcon != null) builder.setLargeIcon(largeIcon)
            val bigTextStyle =
                NotificationCompat.BigTextStyle().bigText(content)
            builder.setStyle(
                bigTextStyle
            )
        }

        // Types "3" and "5" get one CheckNow action that opens the main intent. Every other type
        // gets Reply, built with the extra "1" argument, and Yes, which opens the same intent as
        // tapping the notification.
        when (push.interactiveType) {
            "3", "5" -> {
                builder.addAction(
                    0,
                    context.getString(StringRes.App_Weather_CheckNow),
                    intent
                )
            }

            else -> {
                val replyIntent = PendingIntentFactory.createFcmActivityIntent(
                    context,
                    requestCode + 1,
                    eventFrom,
                    notificationId,
                    push,
                    "1"
                )

                builder.addAction(
                    0,
                    context.getString(StringRes.App_Comment_Reply),
                    replyIntent
                )
                builder.addAction(
                    0,
                    context.getString(StringRes.App_Comment_Yes),
                    intent
                )
            }
        }

        builder.setContentIntent(intent)
        builder.build()
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    // A build failure ends here: nothing is posted, logged, passed to the sender or deleted from
    // FcmNotifyManager.
    if (finalNotification == null) return

    try {
        val context = NewsApplication.appContext
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationId, finalNotification)
        EventTracker.logEventWithTwoParams("Sum_CommentPush_Show", "From", eventFrom)

        // Hands the sender the notice type, the notification id and the built notification after
        // posting.
        task.sender.afterPushToDo(push.noticeType, null, null, null, notificationId, finalNotification)

        FcmNotifyManager.deleteByPushId(push.pushId)

        // Remove the conversation shortcut after a short delay
        val messageStyle = notify?.isMessageStyle ?: true
        // Recomputes the same condition the builder used, so cleanup runs only for chat-style
        // notifications, whose shortcutId is the one set on the builder.
        if (messageStyle) {
            // Launched without being awaited, so this function returns before the removal runs.
            NewsCoroutineScopes.delayedTaskScope.launch {
                try {
                    delay(1000)
                    val shortcutManager = NewsApplication.appContext
                        .getSystemService(ShortcutManager::class.java)
                    // getSystemService may give a null ShortcutManager, in which case nothing is
                    // removed.
                    shortcutManager?.removeDynamicShortcuts(listOf(finalNotification.shortcutId))
                } catch (e: Throwable) {
                    // shortcut cleanup failures are ignored
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
