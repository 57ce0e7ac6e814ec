/*
 * Reads and writes daily_history_news rows through a RoomDatabase, mapping each row to a
 * DailyHistoryNews. Every method hands a block to performSuspending. Reads pass flags for a
 * read-only call with no transaction, and writes run inside a transaction. Each block prepares its
 * own statement and closes it in a finally, so the database and the insert adapter are the only
 * shared state.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase

import com.gallatra.android.novanews.model.DailyHistoryNews

public class DailyHistoryNewsDaoImpl(
  db: RoomDatabase,
) : NewsDao3 {
  val db: RoomDatabase

  /**
   * Built once in init and reused by insertAll for every batch.
   */
  val insertAdapter: DailyHistoryNewsInsertAdapter

  init {
    this.db = db
    this.insertAdapter = DailyHistoryNewsInsertAdapter()
  }

  /**
   * Returns the row whose news_id matches, or null when step finds no row. LIMIT 1 keeps only the
   * first match if several rows share a news_id.
   */
  override suspend fun loadNewsById(newsId: Long): DailyHistoryNews? = performSuspending(db, true, false, { _connection: SQLiteConnection ->
    val _stmtLoadNewsById: SQLiteStatement = _connection.prepare("SELECT * FROM daily_history_news WHERE news_id = ? LIMIT 1")
    try {
      _stmtLoadNewsById.bindLong(1, newsId)
      // Columns are looked up by name so that SELECT * works whatever the column order. A missing
      // column throws before any row is read.
      val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmtLoadNewsById, "news_id")
      val _columnIndexOfDailyTime: Int = getColumnIndexOrThrow(_stmtLoadNewsById, "daily_time")
      val _columnIndexOfResId: Int = getColumnIndexOrThrow(_stmtLoadNewsById, "res_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtLoadNewsById, "id")
      val _result: DailyHistoryNews?
      if (_stmtLoadNewsById.step()) {
        val _tmpNewsId: Long
        _tmpNewsId = _stmtLoadNewsById.getLong(_columnIndexOfNewsId)
        val _tmpDailyTime: Long
        _tmpDailyTime = _stmtLoadNewsById.getLong(_columnIndexOfDailyTime)
        val _tmpResId: Int
        // res_id is read as a long and narrowed to the Int the constructor takes.
        _tmpResId = _stmtLoadNewsById.getLong(_columnIndexOfResId).toInt()
        // id is not a constructor argument, so it is set on the new object afterwards.
        _result = DailyHistoryNews(_tmpNewsId, _tmpDailyTime, _tmpResId).apply {
          id = _stmtLoadNewsById.getLong(_columnIndexOfId)
        }
      } else {
        _result = null
      }
      _result
    } finally {
      _stmtLoadNewsById.close()
    }
  })

  /**
   * The adapter binds and runs its insert once for each list element, so an empty list writes
   * nothing.
   */
  override suspend fun insertAll(list: List<DailyHistoryNews>) {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      insertAdapter.insert(_connection, list)
    })
  }

  /**
   * Removes every row with that daily_time in one step. A time that matches no row is not an
   * error.
   */
  override suspend fun deleteByDailyTime(dailyTime: Long) {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      val _stmtDeleteByDailyTime: SQLiteStatement = _connection.prepare("DELETE FROM daily_history_news WHERE daily_time = ?")
      try {
        _stmtDeleteByDailyTime.bindLong(1, dailyTime)
        _stmtDeleteByDailyTime.step()
      } finally {
        _stmtDeleteByDailyTime.close()
      }
    })
  }

  /**
   * Returns at most limit rows, highest id first. For example, limit 3 over ids 1 to 5 yields 5,
   * 4, 3. In SQLite a limit of 0 gives an empty list, and a negative limit returns every row.
   */
  override suspend fun loadRecent(limit: Int): List<DailyHistoryNews> = performSuspending(db, true, false, { _connection: SQLiteConnection ->
    val _stmtLoadRecent: SQLiteStatement = _connection.prepare("SELECT * FROM daily_history_news ORDER BY id DESC LIMIT ?")
    try {
      _stmtLoadRecent.bindLong(1, limit.toLong())
      val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmtLoadRecent, "news_id")
      val _columnIndexOfDailyTime: Int = getColumnIndexOrThrow(_stmtLoadRecent, "daily_time")
      val _columnIndexOfResId: Int = getColumnIndexOrThrow(_stmtLoadRecent, "res_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtLoadRecent, "id")
      val _result: MutableList<DailyHistoryNews> = mutableListOf()
      while (_stmtLoadRecent.step()) {
        val _item: DailyHistoryNews
        val _tmpNewsId: Long
        _tmpNewsId = _stmtLoadRecent.getLong(_columnIndexOfNewsId)
        val _tmpDailyTime: Long
        _tmpDailyTime = _stmtLoadRecent.getLong(_columnIndexOfDailyTime)
        val _tmpResId: Int
        _tmpResId = _stmtLoadRecent.getLong(_columnIndexOfResId).toInt()
        _item = DailyHistoryNews(_tmpNewsId, _tmpDailyTime, _tmpResId)
        _item.id = _stmtLoadRecent.getLong(_columnIndexOfId)
        _result.add(_item)
      }
      _result
    } finally {
      _stmtLoadRecent.close()
    }
  })

  override suspend fun loadNewsByDailyTime(dailyTime: Long) =
      performSuspending(db, true, false, NewsByDailyTimeQuery(dailyTime))
}
