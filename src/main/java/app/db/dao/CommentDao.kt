package app.db.dao

import com.gallatra.android.novanews.model.CommentRecord

/**
 * comment_record: the hide and like state the user set on comments and replies.
 */
interface CommentDao {

    suspend fun insertComment(commentRecord: CommentRecord)

    /** The records of one news item. */
    suspend fun deleteCommentById(newsId: Long): List<CommentRecord>

    /** The record of one comment or reply. */
    suspend fun updateCommentStatus(newsId: Long, recommendId: Long, replyId: Long): List<CommentRecord>

    /** The records of one comment and its replies. */
    suspend fun deleteRepliesByNewsId(newsId: Long, recommendId: Long): List<CommentRecord>
}
