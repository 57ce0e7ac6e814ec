/*
 * Stores and reads top_news rows through Room. insertAll hands a list to one TopNewsInsertAdapter,
 * deleteAll empties the table, and getTopNews reads by scene, each inside performSuspending on db.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase

import com.gallatra.android.novanews.model.TopNews

public class TopNewsDaoImpl(
  db: RoomDatabase,
) : TopNewsDao {
  val db: RoomDatabase

  val insertAdapter: TopNewsInsertAdapter

  init {
    this.db = db
    this.insertAdapter = TopNewsInsertAdapter()
  }

  /**
   * The adapter's SQL is INSERT OR REPLACE, so a row that clashes on a key replaces the stored
   * one.
   */
  override suspend fun insertAll(list: List<TopNews>) {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      insertAdapter.insert(_connection, list)
    })
  }

  /**
   * Empties top_news entirely, because the DELETE has no WHERE clause.
   */
  override suspend fun deleteAll() {
    performSuspending(db, false, true, { _connection: SQLiteConnection ->
      val _stmtDeleteAll: SQLiteStatement = _connection.prepare("DELETE FROM top_news")
      // The finally block closes the statement even if executing it throws.
      try {
        _stmtDeleteAll.step()
      } finally {
        _stmtDeleteAll.close()
      }
    })
  }

  /**
   * scene fills the single placeholder in the filter.
   */
  override suspend fun getTopNews(scene: Int) =
      performSuspending(db, true, false) { it.listedNews("top_news", "scene = ?", scene) }
}
