package app.db.dao

import app.util2.FavorNewsLoader
import app.action.ViewActionHandler
import com.gallatra.android.novanews.model.FavorNews
import k4.g_2
import k4.s_2
import s4.d_2

class FavorNewsDao(val db: s_2) : FavorDao2 {

    val insertAdapter: InsertAdapter = InsertAdapter()

    override suspend fun deleteById(id: Int) {
        q4.b_2.d(db, false, true, DeleteFavorBody(id, 0))
    }

    override suspend fun findById(id: Int): List<FavorNews> {
        return q4.b_2.d(db, true, false, FavorNewsLoader(id))
    }

    override suspend fun insertFavors(news: ArrayList<FavorNews>) {
        q4.b_2.d(db, false, true, ViewActionHandler(10, this, news))
    }

    override suspend fun clearFavors() {
        q4.b_2.d(db, false, true, ClearFavorsBody(1))
    }

    // Binds a FavorNews row; an id of 0 is stored as NULL so the database assigns one.
    class InsertAdapter : g_2<FavorNews>() {
        /**
         * Bind indexes 1 to 3 must follow the column order in the SQL returned by b(): news_id,
         * then type, then id.
         */
        override fun a(statement: d_2, entity: FavorNews) {
            statement.b(1, entity.newsId)
            statement.b(2, entity.type)
            statement.b(3, entity.id)
        }

        override fun b(): String {
            // With OR REPLACE, a row that conflicts with an existing key replaces the old row
            // instead of failing the insert.
            return "INSERT OR REPLACE INTO `favor_news` (`news_id`,`type`,`id`) VALUES (?,?,nullif(?, 0))"
        }
    }
}
