package app.db.dao

import analytics.CleanForyouNews
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.ui.listeners.ClickDispatcher
import com.gallatra.android.novanews.model.ForyouNews
import events.ClickListener

internal class ForyouNewsDaoImpl(
  val database: RoomDatabase
) : NewsReadDao {
  val insertionAdapter: EntityInsertAdapter<ForyouNews>

  init {
    insertionAdapter = object : EntityInsertAdapter<ForyouNews>() {
      // nullif(?, 0) stores an id of 0 as NULL instead of 0. OR REPLACE removes any existing row
      // that conflicts on a unique key before inserting.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `foryou_news` (`news_id`,`group`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: ForyouNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.group.toLong())
        statement.bindLong(3, entity.resId.toLong())
        statement.bindLong(4, entity.id)
      }
    }
  }

  /**
   * Runs as a read-only call without a transaction.
   */
  override suspend fun getReadNews(limit: Int): List<ForyouNews> {
    val _wmfQuery = ForyouNewsQuery(limit, 0)
    return performSuspending(database, true, false, _wmfQuery)
  }

  /**
   * This and the other writers run as writable calls inside a transaction, so a failure rolls back
   * any partial change.
   */
  override suspend fun getAllRead() {
    val _wmfQuery = ClickListener(3)
    performSuspending(database, false, true, _wmfQuery)
  }

  override suspend fun deleteRead() {
    val _wmfQuery = CleanForyouNews(1)
    performSuspending(database, false, true, _wmfQuery)
  }

  /**
   * The list may hold null entries; its element type allows them.
   */
  override suspend fun insertRead(news: List<ForyouNews?>) {
    val _wmfQuery = ClickDispatcher(2, this, news)
    performSuspending(database, false, true, _wmfQuery)
  }
}
