package app.db.dao

import com.gallatra.android.novanews.model.TopNews

public class TopNewsDaoImpl(
  db: k4.s_2,
) : TopNewsDao {
  val db: k4.s_2

  val insertAdapter: TopNewsInsertAdapter

  init {
    this.db = db
    this.insertAdapter = TopNewsInsertAdapter()
  }

  override suspend fun insertAll(list: List<TopNews>) {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      insertAdapter.insert(_connection, list)
    }, false, true)
  }

  /**
   * Empties top_news entirely, because the DELETE has no WHERE clause.
   */
  override suspend fun deleteAll() {
    q4.b_2.d(db, { _connection: s4.b_2 ->
      val _stmtDeleteAll: s4.d_2 = _connection.s0("DELETE FROM top_news")
      // The finally block closes the statement even if executing it throws.
      try {
        _stmtDeleteAll.r0()
      } finally {
        _stmtDeleteAll.close()
      }
    }, false, true)
  }
}
