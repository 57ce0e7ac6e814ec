/*
 * Keeps video_news rows, each a news id with a res id. Every write runs as a transaction through
 * performSuspending and hands its work to an action object. clearVideoNews uses
 * ShareDataActions(4), deleteExpired uses MiscClickAction(6), and insertVideoNews uses
 * ClickActionLambda(8), given this DAO and the list. getVideoNews reads every row as news in a
 * read-only call.
 */
package app.db.dao

import app.actions2.ClickActionLambda
import app.ui.actions2.MiscClickAction
import app.deeplink.ShareDataActions
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.VideoNews

class VideoNewsDaoImpl(
  __db: RoomDatabase
) : VideoNewsDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<VideoNews>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<VideoNews>() {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `video_news` (`news_id`,`res_id`,`id`) VALUES (?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: VideoNews) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.resId.toLong())
        statement.bindLong(3, entity.id)
      }
    }
  }

  override suspend fun clearVideoNews() {
    performSuspending(db, false, true, ShareDataActions(4))
  }

  override suspend fun deleteExpired() {
    performSuspending(db, false, true, MiscClickAction(6))
  }

  override suspend fun getVideoNews() = performSuspending(db, true, false) { it.listedNews("video_news", "1") }

  override suspend fun insertVideoNews(list: ArrayList<VideoNews>) {
    performSuspending(db, false, true, ClickActionLambda(8, this, list))
  }

  /** The insert adapter, as the batch insert step names it (ClickActionLambda 8). */
  val insertAdapter get() = insertionAdapter
}
