package app.db.dao

import com.gallatra.android.novanews.model.DailyHistoryNews

public class DailyHistoryNewsDaoImpl(
  db: k4.s_2,
) : DailyHistoryNewsDao {
  val db: k4.s_2

  val insertAdapter: DailyHistoryNewsInsertAdapter

  init {
    this.db = db
    this.insertAdapter = DailyHistoryNewsInsertAdapter()
  }

  /**
   * Returns null when no row has this news_id. If several rows match, LIMIT 1 keeps only the first
   * one.
   */
  override suspend fun loadNewsById(newsId: Long): DailyHistoryNews? = q4.b_2.d(db, { _connection: s4.b_2 ->
    val _stmtLoadNewsById: s4.d_2 = _connection.s0("SELECT * FROM daily_history_news WHERE news_id = ? LIMIT 1")
    try {
      _stmtLoadNewsById.b(1, newsId)
      // Columns are looked up by name, so the column order of SELECT * does not matter.
      val _columnIndexOfNewsId: Int = q4.l_2.d(_stmtLoadNewsById, "news_id")
      val _columnIndexOfDailyTime: Int = q4.l_2.d(_stmtLoadNewsById, "daily_time")
      val _columnIndexOfResId: Int = q4.l_2.d(_stmtLoadNewsById, "res_id")
      val _columnIndexOfId: Int = q4.l_2.d(_stmtLoadNewsById, "id")
      val _result: DailyHistoryNews?
      if (_stmtLoadNewsById.r0()) {
        val _tmpNewsId: Long
        _tmpNewsId = _stmtLoadNewsById.getLong(_columnIndexOfNewsId)
        val _tmpDailyTime: Long
        _tmpDailyTime = _stmtLoadNewsById.getLong(_columnIndexOfDailyTime)
        val _tmpResId: Int
        // res_id is read as a Long and narrowed back to Int. A value written from an Int comes
        // back unchanged.
        _tmpResId = _stmtLoadNewsById.getLong(_columnIndexOfResId).toInt()
        _result = DailyHistoryNews(_tmpNewsId, _tmpDailyTime, _tmpResId).apply {
          // id is not a constructor parameter, so it is assigned after construction.
          id = _stmtLoadNewsById.getLong(_columnIndexOfId)
        }
      } else {
        _result = null
      }
      _result
    } finally {
      _stmtLoadNewsById.close()
    }
  }, true, false)

  override suspend fun insertAll(list: List<DailyHistoryNews>) {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      insertAdapter.insert(_connection, list)
    }, false, true)
  }

  /**
   * Deletes every row whose daily_time equals this value exactly. When no row matches, nothing is
   * deleted.
   */
  override suspend fun deleteByDailyTime(dailyTime: Long) {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      val _stmtDeleteByDailyTime: s4.d_2 = _connection.s0("DELETE FROM daily_history_news WHERE daily_time = ?")
      try {
        _stmtDeleteByDailyTime.b(1, dailyTime)
        _stmtDeleteByDailyTime.r0()
      } finally {
        _stmtDeleteByDailyTime.close()
      }
    }, false, true)
  }

  /**
   * Returns rows newest first by id. A limit of 0 gives an empty list, and in SQLite a negative
   * limit means no limit.
   */
  override suspend fun loadRecent(limit: Int): List<DailyHistoryNews> = q4.b_2.d(db, { _connection: s4.b_2 ->
    val _stmtLoadRecent: s4.d_2 = _connection.s0("SELECT * FROM daily_history_news ORDER BY id DESC LIMIT ?")
    try {
      _stmtLoadRecent.b(1, limit.toLong())
      val _columnIndexOfNewsId: Int = q4.l_2.d(_stmtLoadRecent, "news_id")
      val _columnIndexOfDailyTime: Int = q4.l_2.d(_stmtLoadRecent, "daily_time")
      val _columnIndexOfResId: Int = q4.l_2.d(_stmtLoadRecent, "res_id")
      val _columnIndexOfId: Int = q4.l_2.d(_stmtLoadRecent, "id")
      val _result: MutableList<DailyHistoryNews> = mutableListOf()
      while (_stmtLoadRecent.r0()) {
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
  }, true, false)
}
