package app.db.dao

import com.gallatra.android.novanews.model.CityNews
import com.gallatra.android.novanews.model.News

/**
 * city_news: the news of each followed city.
 */
interface NewsCacheDao {
    suspend fun getNews(cityName: String): List<News>

    /** Restarts the table's ids. */
    suspend fun getSeq()

    suspend fun remove(cityName: String)

    suspend fun insert(newsList: ArrayList<CityNews>)
}
