/*
 * Keeps post_feed rows, each a news id with a res id. Every method runs through Room's
 * performSuspending. getAllPostFeeds reads all rows as news in a read-only call. clearPostFeeds,
 * insertPostFeeds and deleteExpiredPostFeeds run as write transactions: the first two through
 * ShareDataActions(3) and ActionRouter(9), the last by calling resetSequence on post_feed.
 */
package app.db.dao

import app.ui.listeners.ActionRouter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.PostFeed

class PostFeedDaoImpl(
  __db: RoomDatabase
) : PostFeedDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<PostFeed>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<PostFeed>() {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `post_feed` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: PostFeed) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.resId.toLong())
        statement.bindLong(3, entity.id)
      }
    }
  }

  override suspend fun getAllPostFeeds() = performSuspending(db, true, false) { it.listedNews("post_feed", "1") }

  override suspend fun clearPostFeeds() {
    performSuspending(db, false, true, app.deeplink.ShareDataActions(3))
  }

  override suspend fun insertPostFeeds(list: List<PostFeed>) {
    performSuspending(db, false, true, ActionRouter(9, this, list))
  }

  override suspend fun deleteExpiredPostFeeds() {
    // resetPostFeeds in PostFeedDao calls this method.
    performSuspending(db, false, true) { it.resetSequence("post_feed") }
  }
}
