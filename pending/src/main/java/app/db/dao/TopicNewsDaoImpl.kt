package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.news.detail.NewsDetailFetcher
import app.ui.listeners.ViewActionListener
import com.gallatra.android.novanews.model.TopicNews

/**
 * DAO for topic_news. markRead is a read-only call, while findById and updateAll run as write
 * transactions.
 */
class TopicNewsDaoImpl(
  __db: RoomDatabase
) : NewsStateDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<TopicNews>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<TopicNews>() {
      // This column order fixes the bind indexes below: news_id 1, topic_id 2, res_id 3, id 4. An
      // id of 0 becomes NULL.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `topic_news` (`news_id`,`topic_id`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: TopicNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.topicId)
        statement.bindLong(3, entity.resId)
        statement.bindLong(4, entity.id)
      }
    }
  }

  override suspend fun markRead(id: Long): Int? = performSuspending(db, true, false,
      NewsDetailFetcher(id, 1))

  override suspend fun findById(id: Long) {
    performSuspending(db, false, true, NewsByIdQuery(id, 3))
  }

  override suspend fun updateAll(list: ArrayList<Long>) {
    performSuspending(db, false, true, ViewActionListener(6, this, list))
  }
}
