package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.callbacks.DialogDismissListener
import app.db.callables.RoomCallable
import app.mycontent.detail.DeleteByIdCallable
import app.repository.mmkv.DispatchFunction1
import app.ui.actions2.MiscClickAction
import app.ui.listeners.ClickActionFunction
import com.gallatra.android.novanews.model.PopRecommendShowNews

/**
 * DAO for pop_recommend_news. Suspend members wait without blocking the caller, while clearAll and
 * getCount block the calling thread until they finish.
 */
class PopRecommendNewsDaoImpl(
  __db: RoomDatabase
) : PopRecommendShowNewsDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<PopRecommendShowNews>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<PopRecommendShowNews>() {
      // nullif binds an id of 0 as NULL, so the database assigns the key. OR REPLACE overwrites
      // any row that conflicts on a unique constraint.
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

  /**
   * The flags false, true make this a write that runs inside one transaction.
   */
  override suspend fun insert(news: PopRecommendShowNews) {
    performSuspending(db, false, true, ClickActionFunction(12, this, news))
  }

  /**
   * The flags true, false make this read-only, with no transaction.
   */
  override suspend fun findRecent(limit: Int): Long? = performSuspending(db, true, false,
      LatestNewsQuery(limit, 1))

  override suspend fun deleteById(id: Long): Int = performSuspending(db, true, false,
      DeleteByIdCallable(id, 2))

  override suspend fun observeAll() {
    performSuspending(db, false, true, RoomCallable(6))
  }

  override fun clearAll() {
    performBlocking(db, false, true, DispatchFunction1(3))
  }

  override suspend fun deleteByNewsId(newsId: Long) {
    performSuspending(db, false, true, NewsByIdQuery(newsId, 2))
  }

  override suspend fun observeShown() {
    performSuspending(db, false, true, DialogDismissListener(2))
  }

  override fun getCount(): Int = performBlocking(db, true, false, MiscClickAction(4))
}
