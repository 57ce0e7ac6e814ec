package app.db.dao

import com.gallatra.android.novanews.model.PostFeed

/**
 * Implemented by PostFeedDaoImpl, where only getAllPostFeeds runs read-only and the rest run as
 * write transactions.
 */
interface PostFeedDao {
  suspend fun getAllPostFeeds(): Long?

  suspend fun clearPostFeeds()

  suspend fun insertPostFeeds(list: ArrayList<PostFeed>)

  suspend fun deleteExpiredPostFeeds()
}
