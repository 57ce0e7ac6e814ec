/*
 * Keeps local_news rows linking news ids to res ids, all through Room's performSuspending.
 * clearAll deletes every row, and insertAll hands this DAO and the list to ClickActionHandler with
 * code 7 as the transaction block. deleteExpired calls resetSequence on local_news, and
 * getLocalNews reads every row as news.
 */
package app.db.dao

import app.ui.listeners.ClickActionHandler
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.LocalNews

/**
 * DAO for local_news. Writes run inside a transaction.
 */
class LocalNewsDaoImpl(
  __db: RoomDatabase
) : LocalNewsDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<LocalNews>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<LocalNews>() {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_news` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: LocalNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.resId.toLong())
        statement.bindLong(3, entity.id)
      }
    }
  }

  override suspend fun clearAll() {
    performSuspending(db, false, true) { it.execute("DELETE FROM local_news") }
  }

  override suspend fun insertAll(list: ArrayList<LocalNews>) {
    performSuspending(db, false, true, ClickActionHandler(7, this, list))
  }

  override suspend fun deleteExpired() {
    performSuspending(db, false, true) { it.resetSequence("local_news") }
  }

  override suspend fun getLocalNews() = performSuspending(db, true, false) { it.listedNews("local_news", "1") }
}
