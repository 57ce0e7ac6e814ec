/*
 * Reads every comment_record row under one news id and one recommend id, whatever its reply_id,
 * and maps each row to a CommentRecord. It is a function from a SQLiteConnection to the list, so
 * the caller supplies the connection and any transaction around it.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.CommentRecord

internal class CommentRecordByNewsQuery(
    private val newsId: Long,
    private val recommendId: Long
) : (SQLiteConnection) -> List<CommentRecord> {
    override fun invoke(_connection: SQLiteConnection): List<CommentRecord> {
        // news_id is bound at position 1 and recommend_id at 2. With no ORDER BY, row order is
        // whatever SQLite returns, and no match gives an empty list.
        val _sql: String = "SELECT * FROM comment_record WHERE news_id =? and recommend_id=?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, newsId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, recommendId)
            val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
            val _columnIndexOfRecommendId: Int = getColumnIndexOrThrow(_stmt,
                "recommend_id")
            val _columnIndexOfReplyId: Int = getColumnIndexOrThrow(_stmt, "reply_id")
            val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
            // getColumnIndexOrThrow fails before any row is read if the result lacks one of these
            // five columns.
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
                _tmpShow = _stmt.getLong(_columnIndexOfShow).toInt()
                val _tmpLike: Int
                _tmpLike = _stmt.getLong(_columnIndexOfLike).toInt()
                _item = CommentRecord(_tmpNewsId,_tmpRecommendId,_tmpReplyId,_tmpShow,_tmpLike)
                _result.add(_item)
            }
            _result
        } finally {
            // The statement is closed in finally even if reading a row throws.
            _stmt.close()
        }
    }
}
