/*
 * Reads and writes headlines_news rows through a RoomDatabase, mapping each row to a HeadlinesNews
 * with news_id, res_id and id. Writes go through performSuspending inside a transaction, and reads
 * run read-only without one. findByLimit hands the work to HeadlinesNewsQuery, and
 * getHeadlinesNews hands it to listedNews.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase

import com.gallatra.android.novanews.model.HeadlinesNews

public class HeadlinesNewsDaoImpl(
  db: RoomDatabase,
) : HeadlinesNewsDao {
  val db: RoomDatabase

  val insertAdapter: HeadlinesNewsInsertAdapter

  init {
    this.db = db
    this.insertAdapter = HeadlinesNewsInsertAdapter()
  }

  override suspend fun insertAll(list: List<HeadlinesNews>) {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      insertAdapter.insert(_connection, list)
    })
  }

  /**
   * Runs the same DELETE as clearAll, which empties the whole table.
   */
  override suspend fun deleteAll() {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      val _stmtDeleteAll: SQLiteStatement = _connection.prepare("DELETE FROM headlines_news")
      try {
        _stmtDeleteAll.step()
      } finally {
        _stmtDeleteAll.close()
      }
    })
  }

  /**
   * Returns every row. There is no ORDER BY, so the order is whatever SQLite yields. An empty
   * table gives an empty list.
   */
  override suspend fun findAll(): List<HeadlinesNews> = performSuspending(db, true, false, { _connection: SQLiteConnection ->
    val _sql: String = "SELECT * FROM headlines_news"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
      val _columnIndexOfResId: Int = getColumnIndexOrThrow(_stmt, "res_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _result: MutableList<HeadlinesNews> = mutableListOf()
      while (_stmt.step()) {
        val _item: HeadlinesNews
        val _tmpNewsId: Long
        _tmpNewsId = _stmt.getLong(_columnIndexOfNewsId)
        val _tmpResId: Int
        // res_id is narrowed from long to Int for the constructor, and id is set after
        // construction.
        _tmpResId = _stmt.getLong(_columnIndexOfResId).toInt()
        _item = HeadlinesNews(_tmpNewsId,_tmpResId)
        _item.id = _stmt.getLong(_columnIndexOfId)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  })

  override suspend fun findByLimit(limit: Int): List<HeadlinesNews> =
      performSuspending(db, true, false, HeadlinesNewsQuery(limit))

  /**
   * Uses the same statement as deleteAll, so either method empties headlines_news.
   */
  override suspend fun clearAll() {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      val _stmtClearAll: SQLiteStatement = _connection.prepare("DELETE FROM headlines_news")
      try {
        _stmtClearAll.step()
      } finally {
        _stmtClearAll.close()
      }
    })
  }

  /**
   * Reads through listedNews with the table name and "1", on a read-only connection.
   */
  override suspend fun getHeadlinesNews() =
      performSuspending(db, true, false) { it.listedNews("headlines_news", "1") }
}
