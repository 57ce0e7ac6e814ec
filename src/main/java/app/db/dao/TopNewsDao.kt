package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TopNews

/**
 * top_news: the pinned top news of each scene.
 */
public interface TopNewsDao {
  public suspend fun insertAll(list: List<TopNews>)

  public suspend fun deleteAll()

  public suspend fun getTopNews(scene: Int): List<News>
}
