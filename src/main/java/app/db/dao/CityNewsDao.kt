/*
 * Keeps the per-city news list in the city_news table, which links a city name to news ids stored
 * in the news table. Reads run as read-only, non-transactional work through performSuspending and
 * map the joined news rows with readNews. Each write runs inside a write transaction with a
 * function object as its body. InsertionAdapter supplies the insert SQL and binds one CityNews per
 * row.
 */
package app.db.dao

import app.action.ClickDispatcher
import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.CityNews

class CityNewsDao(__db: RoomDatabase) : NewsCacheDao {
    @JvmField
    val db: RoomDatabase = __db

    @JvmField
    val insertionAdapter: InsertionAdapter = InsertionAdapter()

    /**
     * Returns each matching news once, because GROUP BY news_id collapses a news linked twice to
     * the same city. The sort puts unread rows (is_read 0) before read ones, then keeps city_news
     * insertion order.
     */
    override suspend fun getNews(cityName: String) = performSuspending(db, true, false) { connection ->
        connection.queryList(
            "SELECT news.*, city_news.res_id as res_id FROM (select * from city_news where city_news.city_name== ?) as city_news INNER JOIN news ON city_news.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 Group by news.news_id ORDER BY news.is_read ASC, city_news.id ASC",
            cityName, read = ::readNews,
        )
    }

    override suspend fun getSeq() {
        performSuspending(db, false, true, ClearFavorsBody(0))
    }

    override suspend fun remove(cityName: String) {
        performSuspending(db, false, true, ClickDispatcher(cityName, 18))
    }

    override suspend fun insert(newsList: ArrayList<CityNews>) {
        performSuspending(db, false, true, app.ui.listeners.ActionHandler(8, this, newsList)) // the first commit's ListWriteLambda(8, this, newsList) (guessed)
    }

    class InsertionAdapter : EntityInsertAdapter<CityNews>() {
        override fun bind(statement: SQLiteStatement, entity: CityNews) {
            statement.bindLong(1, entity.newsId.toLong())
            statement.bindText(2, entity.cityName)
            statement.bindLong(3, entity.resId.toLong())
            statement.bindLong(4, entity.id.toLong())
        }

        // An id of 0 is stored as NULL so that SQLite assigns a new row id.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `city_news` (`news_id`,`city_name`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"
    }
}
