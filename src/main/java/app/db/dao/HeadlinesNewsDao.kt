/*
 * Declares the suspend operations on the headlines_news table: inserting, clearing, listing all
 * rows or up to a limit, and reading those rows as News.
 */
package app.db.dao

import com.gallatra.android.novanews.model.HeadlinesNews
import com.gallatra.android.novanews.model.News

/**
 * headlines_news: the news of the headlines list.
 */
public interface HeadlinesNewsDao {
  public suspend fun insertAll(list: List<HeadlinesNews>)

  public suspend fun deleteAll()

  public suspend fun findAll(): List<HeadlinesNews>

  public suspend fun findByLimit(limit: Int): List<HeadlinesNews>

  public suspend fun clearAll()

  public suspend fun getHeadlinesNews(): List<News>
}
