package app.db.dao

import com.gallatra.android.novanews.model.CityNews
import keyed.KeyedLambda
import writes.ListWriteLambda

class CityNewsDao(__db: k4.s_2) : CityNewsDaoContract {
    @JvmField
    val db: k4.s_2 = __db

    @JvmField
    val insertionAdapter: InsertionAdapter = InsertionAdapter()

    /**
     * This is the only read here. It passes (true, false), while the writes pass (false, true).
     */
    override suspend fun getNews(cityName: String, offset: Int) =
        q4.b_2.d(db, CityNewsQueryBody(offset, 0, cityName), true, false)

    /**
     * Runs case 0 of ClearFavorsBody, which resets the city_news sequence to 0. Nothing is read or
     * returned.
     */
    override suspend fun getSeq() {
        q4.b_2.d(db, ClearFavorsBody(0), false, true)
    }

    override suspend fun remove(cityName: String) {
        q4.b_2.d(db, KeyedLambda(cityName, 18), false, true)
    }

    override suspend fun insert(newsList: ArrayList<CityNews>) {
        q4.b_2.d(db, ListWriteLambda(8, this, newsList), false, true)
    }

    /**
     * OR REPLACE overwrites a row whose key conflicts instead of failing the insert.
     */
    class InsertionAdapter : k4.g_2<CityNews>() {
        override fun a(statement: s4.d_2, entity: CityNews) {
            // Positions 1 to 4 must match the column order in b(). The id is bound last for
            // nullif.
            statement.b(1, entity.newsId.toLong())
            statement.m(2, entity.cityName)
            statement.b(3, entity.resId.toLong())
            statement.b(4, entity.id.toLong())
        }

        // An id of 0 is stored as NULL so that SQLite assigns a new row id.
        override fun b(): String =
            "INSERT OR REPLACE INTO `city_news` (`news_id`,`city_name`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"
    }
}
