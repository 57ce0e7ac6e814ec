package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PostFeed

/**
 * post_feed: the news of the posts feed.
 */
interface PostFeedDao {
  suspend fun getAllPostFeeds(): List<News>

  suspend fun clearPostFeeds()

  suspend fun insertPostFeeds(list: List<PostFeed>)

  suspend fun deleteExpiredPostFeeds()

  /** After clearPostFeeds: the feed's row ids start again. */
  suspend fun resetPostFeeds() = deleteExpiredPostFeeds()
}
