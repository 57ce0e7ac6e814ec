package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PushNewsRecord

/**
 * After a news push is shown: it joins the pushes shown (push_news_record), with its badge on until the notices are
 * seen, and its news is kept (news, of the record's type) for the badge's count and the notice lists. A video push is
 * kept as a resident push, which the notices' video tab lists and the news tab leaves out.
 */
class PushShownSuspend(val task: PushNotifyTask, val push: FcmPush) {
    suspend fun run() {
        val newsId = push.newsId.toLongOrNull() ?: return
        val type = if (push.objType == ObjTypeEnum.Video.type.toString()) "resident_push" else "fcm_push"
        runCatching {
            task.pushSettings.db.getTopicDao().insertPushNewsRecord(
                PushNewsRecord(
                    newsId, push.title, push.content, push.imgUrl, push.commentCount, type = type,
                    pushShowTime = System.currentTimeMillis(), badgeShown = 1, objType = push.objType.toIntOrNull() ?: 0,
                    mediaName = push.mediaName, likeCount = push.likeCount, readCount = push.readCount,
                    userContentJson = push.userContentJson, electionContentJson = push.electionContentJson,
                )
            )
            task.pushSettings.db.getLocalNewsDao().saveNews(News().apply {
                this.newsId = newsId
                title = push.title
                content = push.content
                imgUrl = push.imgUrl
                mediaName = push.mediaName
                objType = push.objType.toIntOrNull() ?: 0
                this.type = type
                publishTime = push.timestamp
            })
        }
    }
}
