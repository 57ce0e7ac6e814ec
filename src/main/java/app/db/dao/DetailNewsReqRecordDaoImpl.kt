/*
 * Stores detail_news_req_record rows, each tying a news id to a detail news id, a type and a res
 * id. Every method uses db. Writes run as transactions through performSuspending, and
 * getDetailNews runs as a read-only call. updateTitle deletes the rows of one detail news id and
 * type, and deleteAll inserts or replaces the given list through insertionAdapter.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.DetailNewsReqRecord

class DetailNewsReqRecordDaoImpl(
  __db: RoomDatabase
) : NewsBatchDao {
  val db: RoomDatabase

  val insertionAdapter: EntityInsertAdapter<DetailNewsReqRecord>

  init {
    this.db = __db
    this.insertionAdapter = object : EntityInsertAdapter<DetailNewsReqRecord>() {
      // An id of 0 binds as NULL through nullif, so SQLite assigns the key for a new record, while
      // a nonzero id lets REPLACE overwrite the row with that id.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `detail_news_req_record` (`news_id`,`detail_news_id`,`type`,`res_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

      override fun bind(statement: SQLiteStatement, entity: DetailNewsReqRecord) {
        statement.bindLong(1, entity.newsId)
        statement.bindLong(2, entity.detailNewsId)
        statement.bindText(3, entity.type)
        statement.bindLong(4, entity.resId.toLong())
        statement.bindLong(5, entity.id)
      }
    }
  }

  override suspend fun updateTitle(detailNewsId: Long, type: String) {
    performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM detail_news_req_record WHERE detail_news_id = ? AND type = ?")
      // The finally block closes the prepared statement even when binding or step throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, detailNewsId)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteAll(list: List<DetailNewsReqRecord>) {
    performSuspending(db, false, true) { insertionAdapter.insert(it, list) }
  }

  override suspend fun getDetailNews(detailNewsId: Long, type: String) = performSuspending(db, true, false) {
    it.listedNews("detail_news_req_record", "detail_news_id = ? AND type = ?", detailNewsId, type)
  }
}
