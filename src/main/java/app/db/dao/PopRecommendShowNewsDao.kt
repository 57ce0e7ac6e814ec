package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PopRecommendShowNews

/**
 * pop_recommend_news: recommended news waiting to pop up, and whether each has been shown.
 */
public interface PopRecommendShowNewsDao {
  public suspend fun insert(news: PopRecommendShowNews)

  /** The not yet shown news of one scene, oldest first. */
  public suspend fun findRecent(scene: Int): List<News>

  /** The stored row of one news item, or null. */
  public suspend fun deleteById(newsId: Long): PopRecommendShowNews?

  /** Drops the 500 oldest rows. */
  public fun clearAll()

  /** Marks one news item shown. */
  public suspend fun deleteByNewsId(newsId: Long)

  public fun getCount(): Int
}
