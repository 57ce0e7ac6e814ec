package app.db.dao

import com.gallatra.android.novanews.model.Notice

/**
 * notice: the comment and reply notices of the user.
 */
interface CommentDao2 {
	/** Marks one notice read. */
	suspend fun getComment(id: Long)

	/** Sets the notice flag of every notice about one comment. */
	suspend fun getCommentPage(commentId: Long, noticeFlag: Int)

	/** Sets the notice flag of the notices about one reply. */
	suspend fun getReply(commentId: Long, replyId: Long, noticeFlag: Int)

	suspend fun deleteComment(commentId: Long)

	/** Stores notices; one already stored (same id) is kept as it is. */
	suspend fun insertComments(comments: List<Notice>)
}
