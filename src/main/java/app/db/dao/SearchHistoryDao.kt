package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SearchVideoNews

/**
 * search_video_news: the videos found for a search key.
 */
interface SearchHistoryDao {
	/** Empties the table. */
	suspend fun getSearchHistory()

	suspend fun insertSearchHistory(history: ArrayList<SearchVideoNews>)

	suspend fun getSearchVideoNews(searchKey: String): List<News>
}
