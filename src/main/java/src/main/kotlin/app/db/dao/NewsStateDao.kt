package app.db.dao

import com.gallatra.android.novanews.model.News

public interface NewsStateDao {
  public suspend fun markRead(newsId: Long): Unit

  /**
   * The return type is a non-null News, so the signature has no way to report a missing row.
   */
  public suspend fun findById(newsId: Long): News

  public suspend fun updateAll(newsList: ArrayList<News>): Int
}
