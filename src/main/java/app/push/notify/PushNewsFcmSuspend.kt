/*
 * Builds and posts one Android notification for an FCM push, then records that it was shown. run
 * first loads the push images. It then picks the comment layout for noticeType "3" in group "4" or
 * "9", and buildNotification for every other push. If no notification comes back, it logs a show
 * failure and calls task.finishShow. Otherwise it posts the notification, appends a PushResult to
 * the shared pushResults list and saves that list. It then hands off to task.sender and fires the
 * show events. Last, it launches PushShownSuspend and, for message-style pushes, a delayed
 * shortcut removal, without waiting for either.
 */
package app.push.notify

import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.net.Uri
import app.util2.DateUtils
import app.util2.EventTracker
import util.ImageLoader2
import app.util2.NewsCoroutineScopes
import app.util2.NotificationChannels
import app.util2.ViewUtils as NumberFormatUtils
import app.util2.PreferenceStore
import analytics.RoundCornerTransform
import app.util2.ViewUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushResult
import com.gallatra.android.novanews.model.commentorListFromJson
import com.gallatra.android.novanews.model.isMessageStyle
import com.gallatra.android.novanews.model.isResident
import com.gallatra.android.novanews.model.isSilentPush
import com.gallatra.android.novanews.network.event.CoustomNewsPushEvent
import com.gallatra.android.novanews.network.event.MediaNewsEvent
import com.gallatra.android.novanews.network.event.NewsletterEvent
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.comment.Commentator
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import api.UserCenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fcm.FcmNotifyManager

/**
 * pushResults is the caller's list: run appends to it and saves the whole list, so the caller sees
 * the new entry too. config shapes the notification, while showConfig is only passed on to
 * afterPushToDo.
 */
class PushNewsFcmSuspend(
    val push: FcmPush,
    val config: PushConfig,
    val eventFun: String,
    val pushResults: ArrayList<PushResult>,
    val task: PushNotifyTask,
    val showConfig: PushConfig,
    val pushTag: String,
) {

    suspend fun run() {
        val context = NewsApplication.appContext
        val noticeId: Int = push.noticeId
        // The push's noticeId is also used as the Android notification id. It is written back into
        // mNoticeId, so later code holding the same push object can find the posted notification.
        val notificationId = noticeId
        push.mNoticeId = notificationId
        val imageBitmap = loadPushBitmap(context, push)
        var largeIconBitmap: Bitmap? = null
        // Message-style pushes load the article image from imgUrl, or from tsfImgUrl if that
        // returns null. The image is saved under "pushId_timestamp" and the returned Uri later
        // becomes an image message. Other pushes get no Uri.
        val bitmapUri = if (push.isMessageStyle) {
            val uriBitmap = ImageLoader2.loadBitmap(
                0,
                ViewUtils.dp(96f as Number).toInt(),
                20,
                context,
                push.imgUrl,
            ) ?: ImageLoader2.loadBitmap(
                0,
                ViewUtils.dp(96f as Number).toInt(),
                20,
                context,
                push.tsfImgUrl,
            )
            if (uriBitmap == null) {
                null
            } else {
                ImageLoader2.saveBitmap(
                    NewsApplication.appContext,
                    uriBitmap,
                    push.pushId + "_" + push.timestamp,
                )
            }
        } else {
            // largeIconBitmap is set only on this branch, so message-style pushes never get a
            // large icon. Here it is a 50dp image with the same imgUrl-then-tsfImgUrl fallback.
            largeIconBitmap = ImageLoader2.loadBitmap(
                ViewUtils.dp(50).toInt(),
                ViewUtils.dp(50).toInt(),
                16,
                context,
                push.imgUrl,
            ) ?: ImageLoader2.loadBitmap(
                ViewUtils.dp(50).toInt(),
                ViewUtils.dp(50).toInt(),
                16,
                context,
                push.tsfImgUrl,
            )
            null
        }

        // Example: noticeType "3" with group "9" takes the comment layout, while noticeType "3"
        // with group "3" goes to buildNotification.
        val notification = if (push.noticeType == "3" && (push.group == "4" || push.group == "9")) {
            val commentators: List<Commentator>? = push.commentorListFromJson
            val commentatorBitmaps2 = arrayOfNulls<Bitmap>(commentators?.size ?: 0)
            push.commentorListFromJson?.forEachIndexed { index, commentator ->
                commentatorBitmaps2[index] = if (commentator.photo.isEmpty()) {
                    commentator.photo
                    null
                } else {
                    val application: Application = NewsApplication.appContext
                    val photo = commentator.photo
                    val width = ViewUtils.dp(20).toInt()
                    val height = ViewUtils.dp(20).toInt()
                    // Glide's submit().get() blocks until the 20dp avatar, rounded on all four
                    // corners, is ready. Any exception, including a failed load, leaves null in
                    // that commentator's slot.
                    val bitmap = try {
                        val radius = ViewUtils.dp(45f)
                        val transformation = RoundCornerTransform()
                        transformation.bitmapPool = Glide.get(application).bitmapPool
                        transformation.radius = radius
                        transformation.cornerTopLeft = true
                        transformation.cornerTopRight = true
                        transformation.cornerBottomLeft = true
                        transformation.cornerBottomRight = true
                        val options = RequestOptions().transform(transformation)
                        Glide.with(application).asBitmap().load(photo)
                            .apply(options).submit(width, height).get()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                    commentator.photo
                    bitmap
                }
            }
            NotificationHelper.buildCommentNotification(
                context,
                push,
                imageBitmap,
                config,
                eventFun,
                largeIconBitmap,
            )
        } else {
            buildNotification(
                context,
                imageBitmap,
                largeIconBitmap,
                bitmapUri,
                config,
            )
        }
        // A null notification means building failed. The failure event records eventFun, pushId
        // and FcmNotifyManager.noticeType1. The method returns before anything is posted, stored
        // or reported as shown.
        if (notification == null) {
            push.pushId
            pushResults.size
            EventTracker.logEvent(
                "Sum_FcmPush_ShowFail",
                "Type",
                eventFun,
                "PushID",
                push.pushId,
                "Code",
                FcmNotifyManager.noticeType1.toString(),
            )
            task.finishShow()
            return
        }
        // Trimming runs before showNotification, so the new notification cannot be removed by this
        // trim.
        FcmNotifyManager.trimNotifications()
        NotificationHelper.showNotification(notificationId, notification)
        pushResults.add(PushResult(push.newsId, push.newsEvent))
        // The list is saved after the add, so the stored copy already includes this push.
        PreferenceStore.putList("key_push_result_list", pushResults)
        task.sender.afterPushToDo(
            push.noticeType, showConfig, "key_fcm_push_last_show_time",
            eventFun, notificationId, notification,
        )
        NewsletterEvent.onShowEvent(push.newsId.toLong(), push.resId.toInt(), "normal_push2")
        // The event checks are not exclusive. For example, noticeType "3" in group "9" is built as
        // a comment notification and still fires CoustomNewsPushEvent.
        if (push.noticeType == "15" || push.noticeType == "16" || push.noticeType == "17") {
            MediaNewsEvent.onMediaNewsEvent("show", push)
        }
        if (push.noticeType == "9" || push.group == "3" || push.group == "9") {
            CoustomNewsPushEvent.onPushEvent("show", push.newsId)
        }
        push.pushId
        pushResults.size
        // Both follow-up jobs run in their own scopes, and run returns without waiting for them.
        NewsCoroutineScopes.taskScope.launch {
            PushShownSuspend(task, push).run()
        }
        // Only buildNotification's message-style path sets a conversation shortcut id, and the
        // removal job uses that id.
        if (push.isMessageStyle) {
            NewsCoroutineScopes.shortcutScope.launch {
                ShortcutRemoveSuspend(notification).run()
            }
        }
    }

    /**
     * Message-style pushes get a 50dp round bitmap of mediaIcon. All other pushes get a 344x180dp
     * image from imgUrl, falling back to tsfImgUrl when the first load returns null.
     */
    private suspend fun loadPushBitmap(
        context: Context,
        push: FcmPush,
    ): Bitmap? {
        return if (push.isMessageStyle) {
            ImageLoader2.loadRoundBitmap(
                ViewUtils.dp(50).toInt(),
                ViewUtils.dp(50).toInt(),
                ViewUtils.dp(25).toInt(),
                context,
                push.mediaIcon,
            )
        } else {
            ImageLoader2.loadBitmap(
                ViewUtils.dp(344f as Number).toInt(),
                ViewUtils.dp(180f as Number).toInt(),
                16,
                context,
                push.imgUrl,
            ) ?: ImageLoader2.loadBitmap(
                ViewUtils.dp(344f as Number).toInt(),
                ViewUtils.dp(180f as Number).toInt(),
                16,
                context,
                push.tsfImgUrl,
            )
        }
    }

    /**
     * Everything runs inside runCatching. Any exception makes this return null, which run reports
     * as Sum_FcmPush_ShowFail. A successful build returns from inside the block.
     */
    private fun buildNotification(
        context: Context,
        imageBitmap: Bitmap?,
        largeIconBitmap: Bitmap?,
        bitmapUri: Uri?,
        pushConfig: PushConfig,
    ): Notification? {
        runCatching {
            push.noticeType == "9"
            // The request code is chosen by eventFun. For example, "New_Video" gives 30019, and
            // any unlisted value gives 30003.
            val rq = when (eventFun) {
                "DeepLink_Local" -> 30011
                "News_coustom" -> 30014
                "New_News_EditNews" -> 30014
                "New_Video" -> 30019
                else -> 30003
            }
            val notificationId = push.noticeId
            val largeIconResource = NotificationHelper.notificationTitle(push)
            // Example: 12 comments show the App_Comment_Total text with the formatted count, while
            // 9 comments show App_Comment_Add.
            val notificationReplyText = if (push.commentCount >= 10) {
                context.getString(
                    R.string.App_Comment_Total,
                    NumberFormatUtils.formatCount(push.commentCount),
                )
            } else {
                context.getString(R.string.App_Comment_Add)
            }
            val notificationDislikeText = context.getString(R.string.App_Not_Interested)
            val context2 = NewsApplication.appContext
            NotificationHelper.createNotificationChannels(context2)
            // Configs for which hasMaxFlag is true use the high-priority channel id, and all
            // others use the default channel id.
            val notificationChannel = if (NotificationHelper.hasMaxFlag(pushConfig)) {
                NotificationChannels.getHighPriorityChannelId(pushConfig)
            } else {
                NotificationChannels.getDefaultChannelId(pushConfig)
            }
            // The content intent and the reply intent share request code rq. The delete intent is
            // keyed by the notification id.
            val pendingIntent = PendingIntentFactory.createFcmPushIntent(
                context,
                rq,
                0,
                push,
                eventFun,
            )
            val deletePendingIntent = PendingIntentFactory.createBroadcastIntent(
                context,
                notificationId,
            )
            val replyPendingIntent = PendingIntentFactory.createFcmIntent(
                context,
                rq,
                push,
                eventFun,
            )
            // The dislike intent uses its own request code 30024. Its second argument is 7 for
            // "New_Video" and 6 for every other eventFun.
            val dislikePendingIntent = PendingIntentFactory.createFcmPushIntent(
                context,
                30024,
                if (eventFun == "New_Video") 7 else 6,
                push,
                eventFun,
            )
            val isMessageStyle = push.isMessageStyle
            val builder = NotificationCompat.Builder(context, notificationChannel)
            // PRIORITY_MAX only affects Android versions before channels. On newer versions the
            // chosen channel's importance decides.
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.setColor(NotificationHelper.getNotificationColor(context))
            // Do-not-disturb users get silent pushes between 23:00 and 07:00.
            val user: User? = UserCenter.getCurrentUser()
            val inQuietHours = if (user != null && user.isDNDMode) {
                val secondOfDay = DateUtils.getSecondsOfDay()
                // Example: 23:30 is second 84600 and falls in the first range, while 06:59 is
                // second 25140 and falls in the second. 07:00 is second 25200 and is excluded.
                secondOfDay in 82800L until 86400L || secondOfDay in 0L until 25200L
            } else {
                false
            }
            // Either condition alone makes the notification silent.
            if (inQuietHours || pushConfig.isSilentPush) {
                builder.setSilent(true)
            }
            // The group key includes the notification id, so pushes with different ids are not
            // bundled under one group.
            builder.setGroup("push_news_$notificationId")
            builder.setTicker(largeIconResource)
            if (isMessageStyle) {
                // The same shortcut id is used as the Person key, as the notification's shortcut
                // id and inside the delete intent. This ties the conversation, the notification
                // and the later shortcut removal together.
                val notificationShortcutId = NotificationHelper.createConversationShortcut(
                    context,
                    push.noticeType,
                    push.userId,
                    largeIconResource,
                    imageBitmap,
                )
                val androidPerson = Person.Builder()
                androidPerson.setKey(notificationShortcutId)
                androidPerson.setName(largeIconResource)
                androidPerson.setImportant(true)
                // If the round media icon failed to load, the sender falls back to the app logo.
                androidPerson.setIcon(
                    imageBitmap?.let {
                        IconCompat.createWithBitmap(it)
                    } ?: IconCompat.createWithResource(context, R.drawable.ic_logo)
                )
                val sender = androidPerson.build()
                val messagingStyle = NotificationCompat.MessagingStyle(sender)
                messagingStyle.setGroupConversation(false)
                messagingStyle.setConversationTitle(largeIconResource)
                messagingStyle.addMessage(
                    NotificationCompat.MessagingStyle.Message(push.title, System.currentTimeMillis(), sender)
                )
                // The title is always added as a text message. When the saved image Uri exists, a
                // second message with the same title carries the image through setData.
                if (bitmapUri != null) {
                    val entry1 = NotificationCompat.MessagingStyle.Message(
                        push.title,
                        System.currentTimeMillis(),
                        sender,
                    )
                    entry1.setData("image/", bitmapUri)
                    messagingStyle.addMessage(entry1)
                }
                builder.addPerson(sender)
                builder.setCategory("msg")
                builder.setShortcutId(notificationShortcutId)
                builder.setStyle(messagingStyle)
                // Message-style notifications pass the shortcut id along with the notification id
                // when dismissed. Other layouts use the plain delete intent.
                builder.setDeleteIntent(
                    PendingIntentFactory.createShortcutDeleteIntent(
                        context,
                        notificationId,
                        notificationShortcutId,
                    )
                )
            } else {
                builder.setContentTitle(largeIconResource)
                builder.setContentText(push.title)
                if (largeIconBitmap != null) {
                    builder.setLargeIcon(largeIconBitmap)
                }
                // A loaded image gives BigPictureStyle, and setting bigLargeIcon to null hides the
                // large icon while the notification is expanded. Without an image the code falls
                // back to BigTextStyle.
                val entry = if (imageBitmap == null) {
                    NotificationCompat.BigTextStyle()
                } else {
                    val picStyle = NotificationCompat.BigPictureStyle()
                    picStyle.bigPicture(imageBitmap)
                    picStyle.bigLargeIcon(null as Bitmap?)
                    picStyle
                }
                builder.setStyle(entry)
                builder.setDeleteIntent(deletePendingIntent)
            }
            // The reply and dislike actions are added in both layouts.
            builder.addAction(0, notificationReplyText, replyPendingIntent)
            builder.addAction(0, notificationDislikeText, dislikePendingIntent)
            builder.setContentIntent(pendingIntent)
            val builtNotification = builder.build()
            // The ongoing flag is set on the built Notification, after build(), for resident
            // configs.
            if (pushConfig.isResident) {
                builtNotification.flags = builtNotification.flags or Notification.FLAG_ONGOING_EVENT
            }
            return builtNotification
        }.onFailure {
            it.toString()
        }
        return null
    }

    /**
     * Waits one second after the notification is posted, then removes the dynamic shortcut that
     * matches the notification's shortcutId. A missing ShortcutManager skips the removal, and any
     * exception is absorbed by runCatching.
     */
    class ShortcutRemoveSuspend(val notification: Notification) {
        suspend fun run() {
            runCatching {
                delay(1000L)
                val context = NewsApplication.appContext
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                shortcutManager?.removeDynamicShortcuts(listOf(notification.shortcutId))
            }
        }
    }
}
