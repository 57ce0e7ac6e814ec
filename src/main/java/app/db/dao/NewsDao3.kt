package app.db.dao

import com.gallatra.android.novanews.model.DailyHistoryNews
import com.gallatra.android.novanews.model.News

/**
 * daily_history_news: the "this day in history" news of each day. Every method suspends.
 */
interface NewsDao3 {
  suspend fun loadNewsById(newsId: Long): DailyHistoryNews?

  suspend fun insertAll(list: List<DailyHistoryNews>)

  suspend fun deleteByDailyTime(dailyTime: Long)

  suspend fun loadRecent(limit: Int): List<DailyHistoryNews>

  /** The news of one day, unread first. */
  suspend fun loadNewsByDailyTime(dailyTime: Long): List<News>
}
