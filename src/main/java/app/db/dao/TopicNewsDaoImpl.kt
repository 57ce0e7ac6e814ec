/*
 * Keeps topic_news rows tying news ids to topic ids and res ids. markRead only reads, listing the
 * news of one topic in a read-only call. findById deletes every row of one topic. updateAll copies
 * the list into a new ArrayList and hands it, with this DAO, to ViewActionListener(6) in a write
 * transaction.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.TopicNews

class TopicNewsDaoImpl(
  __db: RoomDatabase
) : NewsStateDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<TopicNews>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<TopicNews>() {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `topic_news` (`news_id`,`topic_id`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: TopicNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.topicId)
        statement.bindLong(3, entity.resId.toLong())
        statement.bindLong(4, entity.id)
      }
    }
  }

  override suspend fun markRead(topicId: Long) =
      performSuspending(db, true, false) { it.listedNews("topic_news", "topic_id = ?", topicId) }

  override suspend fun findById(topicId: Long) {
    performSuspending(db, false, true) { it.execute("DELETE FROM topic_news WHERE topic_id = ?", topicId) }
  }

  override suspend fun updateAll(newsList: List<TopicNews>) {
    // Because of the copy, later changes to the caller's list do not reach the block.
    performSuspending(db, false, true, app.ui.listeners.ViewActionListener(6, this, ArrayList(newsList)))
  }
}
