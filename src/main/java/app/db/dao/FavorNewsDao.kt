/*
 * Stores favorites in a Room database as favor_news rows that link a news_id and a type to news
 * rows. Each method runs through performSuspending: reads are read-only and outside a transaction,
 * while writes run inside one.
 */
package app.db.dao

import app.action.ViewActionHandler
import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.FavorNews

class FavorNewsDao(val db: RoomDatabase) : FavorDao2 {

    val insertAdapter: InsertAdapter = InsertAdapter()

    override suspend fun deleteFavorsByType(type: Int) {
        performSuspending(db, false, true) { it.execute("DELETE FROM favor_news WHERE type = ?", type) }
    }

    /**
     * GROUP BY news_id returns each news row once, even if it has several favor rows. Rows whose
     * duplicate_show is not 0, or whose is_interest is 1, are left out. Results follow ascending
     * favor row id.
     */
    override suspend fun queryFavorsByType(type: Int) = performSuspending(db, true, false) { connection ->
        connection.queryList(
            "SELECT news.* FROM (select * from favor_news where type=?) as baseNews  INNER JOIN news ON baseNews.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 Group by news.news_id ORDER BY baseNews.id ASC",
            type, read = ::readNews,
        )
    }

    override suspend fun insertFavors(favors: ArrayList<FavorNews>) {
        performSuspending(db, false, true, ViewActionHandler(10, this, favors))
    }

    override suspend fun clearFavors() {
        performSuspending(db, false, true, ClearFavorsBody(1))
    }

    // Binds a FavorNews row; an id of 0 is stored as NULL so the database assigns one.
    class InsertAdapter : EntityInsertAdapter<FavorNews>() {
        override fun bind(statement: SQLiteStatement, entity: FavorNews) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.type.toLong())
            statement.bindLong(3, entity.id)
        }

        override fun createQuery(): String {
            // The columns news_id, type and id match bind indices 1 to 3; a row that conflicts
            // with an existing key replaces it.
            return "INSERT OR REPLACE INTO `favor_news` (`news_id`,`type`,`id`) VALUES (?,?,nullif(?, 0))"
        }
    }

    /**
     * Counts matching rows across all types, so any favor of the news returns 1, and none returns
     * 0.
     */
    override suspend fun newsIsCollected(newsId: Long): Int = performSuspending(db, true, false) { connection ->
        if (connection.queryLong("SELECT COUNT(*) FROM favor_news WHERE news_id = ?", newsId) > 0) 1 else 0
    }
}
