/*
 * Binds a HeadlinesNews to the headlines_news INSERT OR REPLACE that
 * HeadlinesNewsDaoImpl.insertAll runs.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.HeadlinesNews

class HeadlinesNewsInsertAdapter : EntityInsertAdapter<HeadlinesNews>() {
  // An id of 0 is inserted as NULL.
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `headlines_news` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

  public override fun bind(statement: SQLiteStatement, entity: HeadlinesNews) {
    statement.bindLong(1, entity.newsId)
    statement.bindLong(2, entity.resId.toLong())
    // id fills the third placeholder, the one wrapped in nullif. A nonzero id replaces any row it
    // conflicts with.
    statement.bindLong(3, entity.id)
  }
}
