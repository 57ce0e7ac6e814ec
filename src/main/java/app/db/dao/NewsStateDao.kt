package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TopicNews

/**
 * topic_news: the news of each topic (special) page.
 */
public interface NewsStateDao {
  /** The news of one topic, in list order. */
  public suspend fun markRead(topicId: Long): List<News>

  /** Drops one topic's rows. */
  public suspend fun findById(topicId: Long): Unit

  public suspend fun updateAll(newsList: List<TopicNews>): Unit

  /** The news of one topic, as the topic page reads them. */
  public suspend fun getComments(topicId: Long): List<News> = markRead(topicId)
}
