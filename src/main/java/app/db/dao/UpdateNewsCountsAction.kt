/*
 * Overwrites nine values on the news rows with one news_id in a single UPDATE: the like, angry,
 * interested, not interested, surprised, share, read and collection counts and the is_liked flag.
 * The connection arrives as Any? and is cast to SQLiteConnection, and the statement is closed in
 * finally even when a bind or the step throws.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.Unit


internal class UpdateNewsCountsAction(
    private val likeCount: Int,
    private val angryCount: Int,
    private val interestedCount: Int,
    private val notInterestedCount: Int,
    private val surprisedCount: Int,
    private val isLiked: Int,
    private val shareCount: Int,
    private val readCount: Int,
    private val collectionCount: Int,
    private val newsId: Long
) : Function1<Any?, Unit> {
    override fun invoke(_connection: Any?) {
        var _argIndex: Int
        // Placeholders are positional: the nine SET values take 1 to 9 in the order written and
        // news_id takes 10, so reordering the SET list means reordering the binds below.
        val _sql: String = "UPDATE news SET like_count = ?, angry_count = ?, interested_count = ?, not_interested_count = ?, surprised_count = ?, is_liked=?, share_count = ?, read_count = ?, collection_count = ? WHERE news_id = ?"
        val _connection1 = _connection as SQLiteConnection
        val _stmt: SQLiteStatement = _connection1.prepare(_sql)
        try {
            _argIndex = 1
            // Each Int is widened to Long for bindLong with no change of value.
            _stmt.bindLong(_argIndex, likeCount.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, angryCount.toLong())
            _argIndex = 3
            _stmt.bindLong(_argIndex, interestedCount.toLong())
            _argIndex = 4
            _stmt.bindLong(_argIndex, notInterestedCount.toLong())
            _argIndex = 5
            _stmt.bindLong(_argIndex, surprisedCount.toLong())
            _argIndex = 6
            _stmt.bindLong(_argIndex, isLiked.toLong())
            _argIndex = 7
            _stmt.bindLong(_argIndex, shareCount.toLong())
            _argIndex = 8
            _stmt.bindLong(_argIndex, readCount.toLong())
            _argIndex = 9
            _stmt.bindLong(_argIndex, collectionCount.toLong())
            _argIndex = 10
            _stmt.bindLong(_argIndex, newsId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
