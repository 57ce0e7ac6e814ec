package app.db.dao

import com.gallatra.android.novanews.model.HeadlinesNews

public class HeadlinesNewsDaoImpl(
  db: k4.s_2,
) : HeadlinesNewsDao {
  val db: k4.s_2

  val insertAdapter: HeadlinesNewsInsertAdapter

  init {
    this.db = db
    this.insertAdapter = HeadlinesNewsInsertAdapter()
  }

  override suspend fun insertAll(list: List<HeadlinesNews>) {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      insertAdapter.insert(_connection, list)
    }, false, true)
  }

  /**
   * Runs the same statement as clearAll and removes every headlines_news row.
   */
  override suspend fun deleteAll() {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      val _stmtDeleteAll: s4.d_2 = _connection.s0("DELETE FROM headlines_news")
      // The statement is closed in finally even if the delete throws.
      try {
        _stmtDeleteAll.r0()
      } finally {
        _stmtDeleteAll.close()
      }
    }, false, true)
  }

  /**
   * The result has no defined order, and it is an empty list when the table is empty.
   */
  override suspend fun findAll(): List<HeadlinesNews> = q4.b_2.d(db, { _connection: s4.b_2 ->
    val _sql: String = "SELECT * FROM headlines_news"
    val _stmt: s4.d_2 = _connection.s0(_sql)
    try {
      val _columnIndexOfNewsId: Int = q4.l_2.d(_stmt, "news_id")
      val _columnIndexOfResId: Int = q4.l_2.d(_stmt, "res_id")
      val _columnIndexOfId: Int = q4.l_2.d(_stmt, "id")
      val _result: MutableList<HeadlinesNews> = mutableListOf()
      while (_stmt.r0()) {
        val _item: HeadlinesNews
        val _tmpNewsId: Long
        _tmpNewsId = _stmt.getLong(_columnIndexOfNewsId)
        val _tmpResId: Int
        _tmpResId = _stmt.getLong(_columnIndexOfResId).toInt()
        _item = HeadlinesNews(_tmpNewsId,_tmpResId)
        _item.id = _stmt.getLong(_columnIndexOfId)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }, true, false)

  /**
   * The query object binds limit and maps rows the same way findAll does.
   */
  override suspend fun findByLimit(limit: Int): List<HeadlinesNews> =
      q4.b_2.d(db, HeadlinesNewsQuery(limit), true, false)

  /**
   * Runs the same DELETE as deleteAll.
   */
  override suspend fun clearAll() {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      val _stmtClearAll: s4.d_2 = _connection.s0("DELETE FROM headlines_news")
      try {
        _stmtClearAll.r0()
      } finally {
        _stmtClearAll.close()
      }
    }, false, true)
  }
}
