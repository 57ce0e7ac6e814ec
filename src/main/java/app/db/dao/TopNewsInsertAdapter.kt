/*
 * Binds a TopNews to an INSERT OR REPLACE on top_news, writing news_id, res_id, scene and id in
 * that order.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.TopNews

class TopNewsInsertAdapter : EntityInsertAdapter<TopNews>() {
  // An id of 0 is inserted as NULL.
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `top_news` (`news_id`,`res_id`,`scene`,`id`) VALUES (?,?,?,nullif(?, 0))"

  public override fun bind(statement: SQLiteStatement, entity: TopNews) {
    statement.bindLong(1, entity.newsId)
    statement.bindLong(2, entity.resId.toLong())
    statement.bindLong(3, entity.scene.toLong())
    // id is the fourth value, the one wrapped in nullif, so a nonzero id is kept and replaces any
    // row it conflicts with.
    statement.bindLong(4, entity.id)
  }
}
