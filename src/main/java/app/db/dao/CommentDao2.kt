package app.db.dao

/**
 * Reads return Any?, so callers must cast to the concrete result type.
 */
interface CommentDao2 {
	suspend fun getComment(newsId: Long): Any?

	suspend fun getCommentPage(newsId: Long, time: Int): Any?

	suspend fun getReply(pid: Long, newsId: Long, pageSize: Int): Any?

	suspend fun deleteComment(newsId: Long)

	suspend fun insertComments(comments: List<*>)
}
