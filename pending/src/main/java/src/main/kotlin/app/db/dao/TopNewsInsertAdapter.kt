package app.db.dao

import com.gallatra.android.novanews.model.TopNews

class TopNewsInsertAdapter : k4.g_2<TopNews>() {
  // An id of 0 is inserted as NULL.
  public override fun b(): String =
      "INSERT OR REPLACE INTO `top_news` (`news_id`,`res_id`,`scene`,`id`) VALUES (?,?,?,nullif(?, 0))"

  /**
   * Indexes follow the column list in b(): news_id, res_id, scene, then id for the nullif
   * placeholder.
   */
  public override fun a(statement: s4.d_2, entity: TopNews) {
    statement.b(1, entity.newsId)
    statement.b(2, entity.resId.toLong())
    statement.b(3, entity.scene.toLong())
    statement.b(4, entity.id)
  }
}
