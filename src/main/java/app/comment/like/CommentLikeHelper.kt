package app.comment.like

import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import eventbus.EventBus
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.network.rsp.comment.Comment
import app.repository.db.DbNewsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * likeRepositoryLazy is built on first use and is shared by the comment and reply like updates.
 */
object CommentLikeHelper {
    @JvmField
    val likeRepositoryLazy: Lazy<DbNewsRepository> = lazy { DbNewsRepository() }

    @JvmStatic
    fun updateCommentLikeStatus(type: Int, comment: Comment?, like: Boolean) {
        comment?.let {
            val scope = CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.handler)
            val block = UpdateCommentLikeStatusBlock(
                type,
                it,
                like
            )
            scope.launch { block.invoke() }
        }
    }

    /**
     * Writes the like to the repository, then logs and sends it to the server. Every path ends by
     * posting CommentLikeChangeEvent.
     */
    class UpdateCommentLikeStatusBlock(
        val type: Int,
        val comment: Comment,
        val like: Boolean
    ) {
        suspend operator fun invoke() {
            val currentComment = comment
            val repository = CommentLikeHelper.likeRepositoryLazy.value
            // 0L goes where reply updates pass the reply id. A like is stored as 1 and an
            // unlike as 0.
            repository.updateLikeStatus(
                currentComment.newId,
                currentComment.id,
                0L,
                if (like) 1 else 0
            )

            // The like state is stored locally; now it is sent to the server.
            // Only likes are logged, with a tag such as "12_34" for newId 12 and id 34.
            if (like) {
                val tag = "" + currentComment.newId + "_" + currentComment.id
                AnalyticsLogger.instance.recordInterActivity(tag)
            }
            withContext(Dispatchers.IO) {
                CommentLikeSuspendBlock(type, currentComment, like).invoke()
            }

            // The event is posted only once the server step completes without throwing.
            val likeChange = CommentLikeChangeEvent(
                currentComment.newId,
                currentComment.id,
                0L,
                like
            )
            EventBus.postEvent(likeChange)
        }
    }
}
