/*
 * Reads the comment_record rows that match one news id, one recommend id and one reply id, and
 * turns each into a CommentRecord. The class is itself a function from a SQLiteConnection to the
 * list, so whoever calls it chooses the connection and the transaction. The statement is prepared,
 * bound, stepped and closed within one invoke call.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.CommentRecord

internal class CommentRecordByIdsQuery(
    private val newsId: Long,
    private val recommendId: Long,
    private val replyId: Long
) : (SQLiteConnection) -> List<CommentRecord> {
    override fun invoke(_connection: SQLiteConnection): List<CommentRecord> {
        // The placeholders are bound by position from 1, in the order news_id, recommend_id,
        // reply_id. There is no ORDER BY, so rows come in whatever order SQLite yields them, and
        // no match gives an empty list.
        val _sql: String = "SELECT * FROM comment_record WHERE news_id =? and recommend_id=? and reply_id=?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, newsId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, recommendId)
            _argIndex = 3
            _stmt.bindLong(_argIndex, replyId)
            val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
            val _columnIndexOfRecommendId: Int = getColumnIndexOrThrow(_stmt,
                "recommend_id")
            val _columnIndexOfReplyId: Int = getColumnIndexOrThrow(_stmt, "reply_id")
            val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
            val _columnIndexOfLike: Int = getColumnIndexOrThrow(_stmt, "like")
            val _result: MutableList<CommentRecord> = mutableListOf()
            while (_stmt.step()) {
                val _item: CommentRecord
                val _tmpNewsId: Long
                _tmpNewsId = _stmt.getLong(_columnIndexOfNewsId)
                val _tmpRecommendId: Long
                _tmpRecommendId = _stmt.getLong(_columnIndexOfRecommendId)
                val _tmpReplyId: Long
                _tmpReplyId = _stmt.getLong(_columnIndexOfReplyId)
                val _tmpShow: Int
                // show and like are read as Long and narrowed with toInt, which keeps only the low
                // 32 bits: a stored 4294967297 becomes 1.
                _tmpShow = _stmt.getLong(_columnIndexOfShow).toInt()
                val _tmpLike: Int
                _tmpLike = _stmt.getLong(_columnIndexOfLike).toInt()
                _item = CommentRecord(_tmpNewsId,_tmpRecommendId,_tmpReplyId,_tmpShow,_tmpLike)
                _result.add(_item)
            }
            _result
        } finally {
            // Closing in finally releases the statement even when a bind, a column lookup or a
            // step throws.
            _stmt.close()
        }
    }
}
