/*
 * A query object that performSuspending calls with a connection. It returns up to limit
 * headlines_news rows as HeadlinesNews objects, and findByLimit creates a new one for each call.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.gallatra.android.novanews.model.HeadlinesNews

class HeadlinesNewsQuery(
  public val limit: Int,
) : Function1<SQLiteConnection, List<HeadlinesNews>> {
  override operator fun invoke(_connection: SQLiteConnection): List<HeadlinesNews> {
    val _sql: String = "SELECT * FROM headlines_news LIMIT ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Only one parameter is bound, so the index stays at 1.
      var _argIndex: Int = 1
      // With no ORDER BY, SQLite decides which rows fill the limit. A limit of 0 yields an empty
      // list, and a negative limit returns every row.
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
      val _columnIndexOfResId: Int = getColumnIndexOrThrow(_stmt, "res_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _result: MutableList<HeadlinesNews> = mutableListOf()
      while (_stmt.step()) {
        val _item: HeadlinesNews
        val _tmpNewsId: Long
        _tmpNewsId = _stmt.getLong(_columnIndexOfNewsId)
        val _tmpResId: Int
        _tmpResId = _stmt.getLong(_columnIndexOfResId).toInt()
        _item = HeadlinesNews(_tmpNewsId,_tmpResId)
        _item.id = _stmt.getLong(_columnIndexOfId)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
