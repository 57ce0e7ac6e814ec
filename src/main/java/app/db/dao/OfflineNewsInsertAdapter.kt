/*
 * Binds an OfflineNews to an INSERT OR REPLACE on offline_news, with values in news_id, res_id, id
 * order.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.OfflineNews

class OfflineNewsInsertAdapter : EntityInsertAdapter<OfflineNews>() {
  // An id of 0 is inserted as NULL.
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `offline_news` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

  public override fun bind(statement: SQLiteStatement, entity: OfflineNews) {
    statement.bindLong(1, entity.newsId)
    statement.bindLong(2, entity.resId.toLong())
    // nullif wraps this third value, so any nonzero id is stored as it is.
    statement.bindLong(3, entity.id)
  }
}
