/*
 * Reads, fills and clears the today_news table by handing blocks to Room's performSuspending.
 * Loads run read-only and without a transaction, and every write runs inside a transaction.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.TodayNews

internal class TodayNewsDaoImpl(
  val database: RoomDatabase
) : TodayNewsDao {
  val insertionAdapter: EntityInsertAdapter<TodayNews>

  init {
    insertionAdapter = object : EntityInsertAdapter<TodayNews>() {
      // nullif turns an id of 0 into NULL, which lets the database assign the key. Any other id is
      // written as given, and a row that conflicts is replaced.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `today_news` (`news_id`,`group`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: TodayNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.group.toLong())
        statement.bindLong(3, entity.resId.toLong())
        statement.bindLong(4, entity.id)
      }
    }
  }

  override suspend fun loadTodayNews(group: Int) =
    performSuspending(database, true, false) { it.listedNews("today_news", "`group` = ?", group) }

  override suspend fun insertTodayNews(news: List<TodayNews>) {
    // The whole list is inserted in one transaction, so if the insert fails part way, none of the
    // list is kept.
    performSuspending(database, false, true) { insertionAdapter.insert(it, news) }
  }

  override suspend fun deleteTodayNews() {
    performSuspending(database, false, true) { it.execute("DELETE FROM today_news") }
  }

  override suspend fun clearTodayNews() {
    performSuspending(database, false, true) { it.resetSequence("today_news") }
  }
}
