/*
 * Binds a DailyHistoryNews to the daily_history_news insert that DailyHistoryNewsDaoImpl.insertAll
 * runs.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.DailyHistoryNews

class DailyHistoryNewsInsertAdapter : EntityInsertAdapter<DailyHistoryNews>() {
  // An id of 0 is inserted as NULL.
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `daily_history_news` (`news_id`,`daily_time`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

  public override fun bind(statement: SQLiteStatement, entity: DailyHistoryNews) {
    statement.bindLong(1, entity.newsId)
    statement.bindLong(2, entity.dailyTime)
    statement.bindLong(3, entity.resId.toLong())
    // id fills the fourth placeholder, the one inside nullif. A nonzero id is written as given,
    // and INSERT OR REPLACE swaps out any row it conflicts with.
    statement.bindLong(4, entity.id)
  }
}
