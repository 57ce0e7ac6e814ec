package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.actions.FavorRateListener
import app.callbacks.DialogDismissListener
import app.ui.actions.ClickHandler
import com.gallatra.android.novanews.model.TodayNews

internal class TodayNewsDaoImpl(
  val database: RoomDatabase
) : TodayNewsDao {
  val insertionAdapter: EntityInsertAdapter<TodayNews>

  init {
    insertionAdapter = object : EntityInsertAdapter<TodayNews>() {
      // An id of 0 is written as NULL through nullif; OR REPLACE replaces any row that conflicts
      // on a unique key.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `today_news` (`news_id`,`group`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: TodayNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.group.toLong())
        statement.bindLong(3, entity.resId.toLong())
        statement.bindLong(4, entity.id)
      }
    }
  }

  /**
   * Read-only call without a transaction; limit is passed on to TodayNewsQuery.
   */
  override suspend fun loadTodayNews(limit: Int): List<TodayNews> {
    val _wmfQuery = TodayNewsQuery(limit, 2)
    return performSuspending(database, true, false, _wmfQuery)
  }

  /**
   * Writes run inside a transaction, so a failure rolls back the whole batch.
   */
  override suspend fun insertTodayNews(news: List<TodayNews>): Unit {
    val _wmfQuery = ClickHandler(5, this, news)
    performSuspending(database, false, true, _wmfQuery)
  }

  override suspend fun deleteTodayNews() {
    val _wmfQuery = FavorRateListener(5)
    performSuspending(database, false, true, _wmfQuery)
  }

  override suspend fun clearTodayNews() {
    val _wmfQuery = DialogDismissListener(3)
    performSuspending(database, false, true, _wmfQuery)
  }
}
