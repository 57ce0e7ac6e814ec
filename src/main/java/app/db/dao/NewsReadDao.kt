package app.db.dao

import com.gallatra.android.novanews.model.ForyouNews
import com.gallatra.android.novanews.model.News

/**
 * foryou_news: the news of the For You tab, in groups.
 */
interface NewsReadDao {
	/** The news of one group, in list order. */
	suspend fun getReadNews(group: Int): List<News>

	/** Empties the table. */
	suspend fun getAllRead()

	/** Restarts the table's ids. */
	suspend fun deleteRead()

	suspend fun insertRead(news: List<ForyouNews>)
}
