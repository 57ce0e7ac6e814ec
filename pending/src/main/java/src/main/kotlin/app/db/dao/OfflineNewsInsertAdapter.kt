package app.db.dao

import com.gallatra.android.novanews.model.OfflineNews

class OfflineNewsInsertAdapter : k4.g_2<OfflineNews>() {
  // An id of 0 is inserted as NULL.
  public override fun b(): String =
      "INSERT OR REPLACE INTO `offline_news` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

  /**
   * Bind indexes are 1-based and follow the column list in b(); id must stay third, where it feeds
   * nullif.
   */
  public override fun a(statement: s4.d_2, entity: OfflineNews) {
    statement.b(1, entity.newsId)
    statement.b(2, entity.resId.toLong())
    statement.b(3, entity.id)
  }
}
