package app.db.dao

import com.gallatra.android.novanews.model.News

/**
 * Every method suspends, so calls must come from a coroutine or another suspend function.
 */
interface NewsDao3 {
  /**
   * 加载新闻通过Id
   *
   * @param id id
   * @return News
   */
  suspend fun loadNewsById(id: Long): News

  suspend fun deleteNewsByIds(ids: List<Long>)

  /**
   * @param categoryId categoryId
   * @return List<News>
   */
  suspend fun loadNewsByCategory(categoryId: Long): List<News>

  /**
   * @param type type
   * @return List<News>
   */
  suspend fun loadNewsByType(type: Int): List<News>
}
