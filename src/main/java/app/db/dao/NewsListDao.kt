package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SearchNews
import java.util.ArrayList

/**
 * search_news: the news found for a search key. insertAll ignores a repeated (search_key, link_url).
 */
interface NewsListDao {
    suspend fun insertAll(list: ArrayList<SearchNews>)

    /** Empties the table. */
    suspend fun findById()

    suspend fun getSearchNews(searchKey: String): List<News>
}
