package app.db.dao

import com.gallatra.android.novanews.model.TodayNews

/**
 * Every method suspends, so calls must come from a coroutine.
 */
interface TodayNewsDao {
  /**
   * 读取 todayNews
   */
  suspend fun loadTodayNews(limit: Int): List<TodayNews>

  /**
   * 插入 TodayNews
   */
  suspend fun insertTodayNews(news: List<TodayNews>)

  /**
   * 删除 todayNews
   */
  suspend fun deleteTodayNews()

  /**
   * 清空 todayNews
   */
  suspend fun clearTodayNews()
}
