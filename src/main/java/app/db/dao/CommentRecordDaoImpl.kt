/*
 * Persists and reads comment_record rows through Room. Inserts go through the nested adapter
 * inside a writable transaction, and the other three methods run read-only blocks without a
 * transaction. Each call gets its connection from performSuspending using the shared db, so the
 * class holds no connection of its own.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.CommentRecord

class CommentRecordDaoImpl(
    val db: RoomDatabase
) : CommentDao {

    /**
     * Created once and reused for every insert; it supplies the INSERT OR REPLACE statement text
     * and the bindings.
     */
    val insertionAdapter = CommentRecordInsertionAdapter()

    override suspend fun insertComment(record: CommentRecord) {
        performSuspending(db, false, true, { connection -> insertionAdapter.insert(connection, record) })
    }

    // Read-only, no transaction
    override suspend fun deleteCommentById(newsId: Long) = performSuspending(db, true, false) { connection ->
        connection.queryList("SELECT * FROM comment_record WHERE news_id = ?", newsId) {
            CommentRecord(it.long("news_id"), it.long("recommend_id"), it.long("reply_id"), it.int("show"), it.int("like"))
        }
    }


    override suspend fun updateCommentStatus(
        newsId: Long,
        recommendId: Long,
        replyId: Long
    ) = performSuspending(db, true, false, CommentRecordByIdsQuery(newsId, recommendId, replyId))


    override suspend fun deleteRepliesByNewsId(
        newsId: Long,
        commentId: Long
    ) = performSuspending(db, true, false, CommentRecordByNewsQuery(newsId, commentId))


    class CommentRecordInsertionAdapter : EntityInsertAdapter<CommentRecord>() {

        // Positions 1 to 5 must follow the column order written in createQuery; show and like are
        // widened from Int to Long before binding.
        override fun bind(statement: SQLiteStatement, entity: CommentRecord) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.recommendId)
            statement.bindLong(3, entity.replyId)
            statement.bindLong(4, entity.show.toLong())
            statement.bindLong(5, entity.like.toLong())
        }

        // OR REPLACE means a row that clashes on a unique key is deleted and the new one written,
        // so inserting the same record again does not fail.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `comment_record` " +
                "(`news_id`,`recommend_id`,`reply_id`,`show`,`like`) VALUES (?,?,?,?,?)"
    }
}
