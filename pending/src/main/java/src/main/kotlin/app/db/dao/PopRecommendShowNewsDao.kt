package app.db.dao

import com.gallatra.android.novanews.model.PopRecommendShowNews

public interface PopRecommendShowNewsDao {
  public suspend fun insert(news: PopRecommendShowNews): Long

  public suspend fun findRecent(limit: Int): List<PopRecommendShowNews>

  public suspend fun deleteById(id: Long): Int

  public suspend fun observeAll(): List<PopRecommendShowNews>

  /**
   * clearAll and getCount are not suspend functions, so they run synchronously on the caller's
   * thread.
   */
  public fun clearAll()

  public suspend fun deleteByNewsId(newsId: Long): Int

  public suspend fun observeShown(): List<PopRecommendShowNews>

  public fun getCount(): Int
}
