package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TodayNews

/**
 * today_news: the news of the Today tab, in groups.
 */
interface TodayNewsDao {
  /** The news of one group, in list order. */
  suspend fun loadTodayNews(group: Int): List<News>

  suspend fun insertTodayNews(news: List<TodayNews>)

  suspend fun deleteTodayNews()

  suspend fun clearTodayNews()
}
