/*
 * Tracks pop_recommend_news rows, each a news id with a scene and a show flag. findRecent lists
 * the news of one scene whose show is 0. deleteByNewsId sets show to 1 for a news id, so that item
 * drops out of later findRecent results. insert, clearAll and getCount pass their work to action
 * objects. clearAll and getCount run through performBlocking and so hold the calling thread, while
 * the rest suspend.
 */
package app.db.dao

import app.ui.actions2.MiscClickAction
import app.repository.mmkv.DispatchFunction1
import app.ui.listeners.ClickActionFunction
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.PopRecommendShowNews

class PopRecommendNewsDaoImpl(
  __db: RoomDatabase
) : PopRecommendShowNewsDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<PopRecommendShowNews>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<PopRecommendShowNews>() {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pop_recommend_news` (`news_id`,`scene`,`show`,`id`) VALUES (?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: PopRecommendShowNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.scene.toLong())
        statement.bindLong(3, entity.show.toLong())
        statement.bindLong(4, entity.id)
      }
    }
  }

  override suspend fun insert(news: PopRecommendShowNews) {
    performSuspending(db, false, true, ClickActionFunction(12, this, news))
  }

  override suspend fun findRecent(scene: Int) =
      performSuspending(db, true, false) { it.listedNews("pop_recommend_news", "scene = ? AND show = 0", scene) }

  /**
   * Returns the first row for the news id, with its id copied from the id column, or null when
   * there is none. The show flag is read, not changed.
   */
  override suspend fun deleteById(newsId: Long) = performSuspending(db, true, false) { connection ->
    connection.queryList("SELECT * FROM pop_recommend_news WHERE news_id = ? LIMIT 1", newsId) {
      PopRecommendShowNews(it.long("news_id"), it.int("scene"), it.int("show")).apply { id = it.long("id") }
    }.firstOrNull()
  }

  override fun clearAll() {
    performBlocking(db, false, true, DispatchFunction1(3))
  }

  override suspend fun deleteByNewsId(newsId: Long) {
    performSuspending(db, false, true) { it.execute("UPDATE pop_recommend_news SET show = 1 WHERE news_id = ?", newsId) }
  }

  override fun getCount(): Int =
      performBlocking(db, true, false, MiscClickAction(4)) as Int
}
