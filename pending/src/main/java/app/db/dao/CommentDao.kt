package app.db.dao

import com.gallatra.android.novanews.model.CommentRecord

/**
 * updateCommentStatus and deleteRepliesByNewsId both take their keys as Long values.
 */
interface CommentDao {

    suspend fun insertComment(commentRecord: CommentRecord)

    suspend fun deleteCommentById(commentRecordId: Long)

    suspend fun updateCommentStatus(commentId: Long, commentInt: Long, commentUserId: Long)

    suspend fun deleteRepliesByNewsId(newsId: Long, commentId: Long)
}
