/*
 * Binds a NewestNews into an INSERT OR REPLACE on newest_news: news id, hot flag, show flag stored
 * as 1 or 0, and res_id, in the same order as the column list.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.NewestNews

class NewestNewsInsertAdapter : EntityInsertAdapter<NewestNews>() {
    override fun bind(statement: SQLiteStatement, entity: NewestNews) {
        statement.bindLong(1, entity.newsId.toLong())
        statement.bindLong(2, entity.isHot.toLong())
        statement.bindLong(3, (if (entity.isShow) 1 else 0).toLong())
        statement.bindLong(4, entity.resId.toLong())
    }

    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `newest_news` (`news_id`,`is_hot`,`is_show`,`res_id`) VALUES (?,?,?,?)"
    }
}
