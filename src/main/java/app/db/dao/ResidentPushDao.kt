/*
 * Stores news ids queued as resident pushes in resident_push and reports which of them have not
 * been shown yet. Writes run in write transactions through performSuspending, while getUnshown
 * runs read-only and maps the joined news rows with readNews. InsertionAdapter binds one
 * ResidentPush per row for INSERT OR REPLACE.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.ResidentPush

class ResidentPushDao(__db: RoomDatabase) : PushConfigDao {
    @JvmField
    val db: RoomDatabase = __db

    @JvmField
    val insertionAdapter: InsertionAdapter = InsertionAdapter()

    override suspend fun markShown(newsId: Long) {
        // Flags every queue row for that news id, so getUnshown stops returning it.
        performSuspending(db, false, true) { it.execute("UPDATE resident_push SET push_shown = 1 WHERE news_id = ?", newsId) }
    }

    override suspend fun clearAll() {
        performSuspending(db, false, true) { it.execute("DELETE FROM resident_push") }
    }

    override suspend fun insert(push: ResidentPush) {
        performSuspending(db, false, true, app.ui.listeners.ClickDispatcher(4, this, push)) // the first commit's EntityWriteLambda(4, this, push) (guessed)
    }

    override suspend fun deleteOld() {
        performSuspending(db, false, true) { it.resetSequence("resident_push") }
    }

    /**
     * Only rows with push_shown 0 are joined. GROUP BY returns a news once even if it was queued
     * twice, and results are ordered by queue id ascending.
     */
    override suspend fun getUnshown() = performSuspending(db, true, false) { connection ->
        connection.queryList(
            "SELECT news.* FROM (select * from resident_push where push_shown = 0) as baseNews INNER JOIN news ON baseNews.news_id = news.news_id Group by news.news_id ORDER BY baseNews.id ASC",
            read = ::readNews,
        )
    }

    class InsertionAdapter : EntityInsertAdapter<ResidentPush>() {
        /**
         * Bind positions follow the column list in createQuery: news_id, push_shown, then id.
         */
        override fun bind(statement: SQLiteStatement, entity: ResidentPush) {
            statement.bindLong(1, entity.newsId.toLong())
            statement.bindLong(2, entity.pushShown.toLong())
            statement.bindLong(3, entity.id.toLong())
        }

        // An id of 0 is stored as NULL so that SQLite assigns a new row id.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `resident_push` (`news_id`,`push_shown`,`id`) VALUES (?,?,nullif(?, 0))"
    }
}
