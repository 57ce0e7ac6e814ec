package app.db.dao

import com.gallatra.android.novanews.model.DailyHistoryNews

class DailyHistoryNewsInsertAdapter : k4.g_2<DailyHistoryNews>() {
  // An id of 0 is inserted as NULL.
  public override fun b(): String =
      "INSERT OR REPLACE INTO `daily_history_news` (`news_id`,`daily_time`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

  /**
   * Indexes match the column list: news_id, daily_time, res_id, then id, which feeds nullif(?, 0).
   */
  public override fun a(statement: s4.d_2, entity: DailyHistoryNews) {
    statement.b(1, entity.newsId)
    statement.b(2, entity.dailyTime)
    statement.b(3, entity.resId.toLong())
    statement.b(4, entity.id)
  }
}
