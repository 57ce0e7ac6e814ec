/*
 * Reads, writes and clears the foryou_news table through Room's performSuspending, which runs each
 * block on a database connection. Reads run read-only and outside a transaction, and every change
 * runs inside a write transaction. Rows are written through an insert adapter that uses INSERT OR
 * REPLACE.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.ForyouNews

internal class ForyouNewsDaoImpl(
  val database: RoomDatabase
) : NewsReadDao {
  val insertionAdapter: EntityInsertAdapter<ForyouNews>

  init {
    insertionAdapter = object : EntityInsertAdapter<ForyouNews>() {
      // nullif turns an id of 0 into NULL, so the database assigns the key. Any other id is
      // written as given, and a row that conflicts is replaced.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `foryou_news` (`news_id`,`group`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: ForyouNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.group.toLong())
        statement.bindLong(3, entity.resId.toLong())
        statement.bindLong(4, entity.id)
      }
    }
  }

  override suspend fun getReadNews(group: Int) =
    performSuspending(database, true, false) { it.listedNews("foryou_news", "`group` = ?", group) }

  override suspend fun getAllRead() {
    performSuspending(database, false, true) { it.execute("DELETE FROM foryou_news") }
  }

  override suspend fun deleteRead() {
    performSuspending(database, false, true) { it.resetSequence("foryou_news") }
  }

  override suspend fun insertRead(news: List<ForyouNews>) {
    performSuspending(database, false, true, app.ui.listeners.ClickDispatcher(2, this, news))
  }
}
