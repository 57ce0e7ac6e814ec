package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushNewsRecord

/** After a news push is shown: it joins the pushes shown (push_news_record) that the notice list lists. */
class PushShownSuspend(val task: PushNotifyTask, val push: FcmPush) {
    suspend fun run() {
        val newsId = push.newsId.toLongOrNull() ?: return
        runCatching {
            task.pushSettings.db.getTopicDao().insertPushNewsRecord(
                PushNewsRecord(
                    newsId, push.title, push.content, push.imgUrl, push.commentCount, type = "fcm_push",
                    pushShowTime = System.currentTimeMillis(), objType = push.objType.toIntOrNull() ?: 0,
                    mediaName = push.mediaName, likeCount = push.likeCount, readCount = push.readCount,
                    userContentJson = push.userContentJson, electionContentJson = push.electionContentJson,
                )
            )
        }
    }
}
