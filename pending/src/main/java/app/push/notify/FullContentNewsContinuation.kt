/*
 * Turns an FCM push into a badge notification for its news item. invoke makes a fresh copy through
 * create and starts it with a success Unit. invokeSuspend calls FcmNotifyManager.deleteByPushId
 * with the push id and then looks up the news by newsId. If that lookup returns
 * COROUTINE_SUSPENDED, the next resume enters at label 1 and takes the row from the result. A
 * missing row is replaced by a News built from the push's fields. Either way the item goes to
 * notifyNewsBadge, and label 2 makes any later resume return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import fcm.FcmNotifyManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * 按推送的 newsId 查库：未命中时由推送的标题/内容/图片/媒体/计数/类型等字段构造 News，
 * 命中则直接用库内行；两种情况都交给 notifyNewsBadge。
 */
class FullContentNewsContinuation(
    val owner: PushNotifyTask,
    val push: FcmPush,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FullContentNewsContinuation(owner, push, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as FullContentNewsContinuation).invokeSuspend(Result.success(Unit))
    }

    /**
     * 0 means not started, 1 means waiting on getNewsByNewsId and 2 means waiting on
     * notifyNewsBadge. It is set to 2 before the badge call, so resuming after that call returns
     * at once.
     */
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        if (label == 2) return Unit
        val fetched: Any?
        val newsId = push.newsId.toLong()
        if (label == 0) {
            FcmNotifyManager.deleteByPushId(push.pushId)
            push.objType
            label = 1
            fetched = owner.db.getNewsByNewsId(newsId, this)
            if (fetched === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
            // On resume the looked-up row arrives as the result value; getOrThrow above has
            // already rethrown any failure.
            fetched = result.getOrNull()
        }
        val news = fetched as News?
        label = 2
        // Example: if newsId 42 is not in the database, a News with id 42 is built from the push's
        // title, content, images and counts.
        if (news == null) {
            push.objType
            val news2 = News()
            news2.newsId = newsId
            news2.title = push.title
            news2.content = push.content
            news2.orgImgUrl = push.imgUrl
            news2.imgUrl = push.tsfImgUrl
            news2.mediaName = push.mediaName
            news2.commentCount = push.commentCount
            news2.readCount = push.readCountToInt
            news2.likeCount = push.likeCountToInt
            news2.objType = push.objTypeToInt
            news2.userContentJson = push.userContentJson
            news2.electionContentJson = push.electionContentJson
            if (owner.db.notifyNewsBadge(news2, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
            news.objType
            if (owner.db.notifyNewsBadge(news, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
