package app.db.dao

import com.gallatra.android.novanews.model.News

public interface NewsBatchDao {
  public suspend fun updateTitle(newsId: Long, title: String): Unit

  /**
   * Takes whole News entities rather than ids, unlike updateTitle, which takes a newsId.
   */
  public suspend fun deleteAll(newsList: List<News>): Unit
}
