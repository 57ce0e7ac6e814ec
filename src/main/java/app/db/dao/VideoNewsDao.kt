package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.VideoNews

/**
 * video_news: the news of the video tab.
 */
interface VideoNewsDao {
  suspend fun clearVideoNews()

  suspend fun deleteExpired()

  suspend fun getVideoNews(): List<News>

  suspend fun insertVideoNews(list: ArrayList<VideoNews>)
}
