package app.db.dao

import com.gallatra.android.novanews.model.HeadlinesNews

class HeadlinesNewsInsertAdapter : k4.g_2<HeadlinesNews>() {
  // An id of 0 is inserted as NULL.
  public override fun b(): String =
      "INSERT OR REPLACE INTO `headlines_news` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

  /**
   * Same binding order as the column list in b(); id goes to the nullif placeholder.
   */
  public override fun a(statement: s4.d_2, entity: HeadlinesNews) {
    statement.b(1, entity.newsId)
    statement.b(2, entity.resId.toLong())
    statement.b(3, entity.id)
  }
}
