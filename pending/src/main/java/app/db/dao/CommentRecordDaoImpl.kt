package app.db.dao

import app.mycontent.detail.DeleteCommentByIdBody
import com.gallatra.android.novanews.model.CommentRecord
import k4.g_2
import k4.s_2
import s4.d_2

class CommentRecordDaoImpl(
    val db: s_2
) : CommentDao {

    val insertionAdapter = CommentRecordInsertionAdapter()

    override suspend fun insertComment(record: CommentRecord) {
        // Passes the same flags as the other insert, while the three calls below pass them
        // reversed.
        q4.b_2.d(db, { connection -> insertionAdapter.insert(connection, record) }, false, true)
    }

    // Read-only, no transaction
    override suspend fun deleteCommentById(commentId: Long)
            = q4.b_2.d(db, DeleteCommentByIdBody(commentId, 1), true, false)


    override suspend fun updateCommentStatus(
        newsId: Long,
        recommendId: Long,
        replyId: Long
    ) = q4.b_2.d(db, CommentRecordByIdsQuery(newsId, recommendId, replyId), true, false)


    override suspend fun deleteRepliesByNewsId(
        newsId: Long,
        commentId: Long
    ) = q4.b_2.d(db, CommentRecordByNewsQuery(newsId, commentId), true, false)


    class CommentRecordInsertionAdapter : g_2<CommentRecord>() {

        // Indices 1 to 5 must follow the column list in b().
        override fun a(statement: d_2, entity: CommentRecord) {
            statement.b(1, entity.newsId)
            statement.b(2, entity.recommendId)
            statement.b(3, entity.replyId)
            statement.b(4, entity.show)
            statement.b(5, entity.like)
        }

        // OR REPLACE deletes any row that conflicts on a unique key and then inserts this one, so
        // a repeated record overwrites show and like instead of failing.
        override fun b(): String = "INSERT OR REPLACE INTO `comment_record` " +
                "(`news_id`,`recommend_id`,`reply_id`,`show`,`like`) VALUES (?,?,?,?,?)"
    }
}
