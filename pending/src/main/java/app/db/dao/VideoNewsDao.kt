package app.db.dao

import com.gallatra.android.novanews.model.VideoNews

/**
 * Implemented by VideoNewsDaoImpl, where getByType reads and the other members write in
 * transactions.
 */
interface VideoNewsDao {
  suspend fun clearVideoNews()

  suspend fun deleteExpired()

  suspend fun getByType(newsType: String): Long?

  suspend fun insertVideoNews(list: ArrayList<VideoNews>)
}
