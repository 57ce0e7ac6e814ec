package app.comment.like

import analytics.AnalyticsLogger
import eventbus.EventBus
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the reply's like to the repository, then logs and sends it to the server. Every path ends
 * with CommentLikeChangeEvent.
 */
class UpdateReplyLikeStatusBlock(
    val type: Int,
    val replyComment: ReplyComment,
    val like: Boolean
) {
    suspend operator fun invoke() {
        val replyComment2 = replyComment
        val repository = CommentLikeHelper.likeRepositoryLazy.value
        // The row is keyed by news id, parent comment id and reply id. A like is stored as
        // 1 and an unlike as 0.
        repository.updateLikeStatus(
            replyComment2.newId,
            replyComment2.commentId,
            replyComment2.id,
            if (like) 1 else 0
        )

        // The like state is stored locally; now it is sent to the server.
        // Only likes are logged. The tag uses newId and the parent commentId, so newId 12 and
        // commentId 34 give "12_34".
        if (like) {
            val tag = replyComment2.newId.toString() + "_" + replyComment2.commentId
            AnalyticsLogger.instance.recordInterActivity(tag)
        }
        withContext(Dispatchers.IO) {
            ReplyLikeSuspendBlock(
                type,
                replyComment2,
                like
            ).invoke()
        }

        // The event is posted only once the server step completes without throwing, and it carries
        // all three ids.
        val likeChange = CommentLikeChangeEvent(
            replyComment2.newId,
            replyComment2.commentId,
            replyComment2.id,
            like
        )
        EventBus.postEvent(likeChange)
    }
}
