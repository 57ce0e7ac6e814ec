/*
 * Stores and reads local push records; each method passes a block to Room's performSuspending,
 * writable in a transaction for writes and read-only without one for the query.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import app.mycontent.detail.NewsDbAction
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.LocalPush

/**
 * Room-style DAO for local_push; inserts go through insertAdapter.
 */
class LocalPushDaoImpl(@JvmField val __db: RoomDatabase) : LocalPushDao {
    @JvmField
    val insertAdapter = LocalPushInsertAdapter()

    override suspend fun deleteById(newsId: Long) {
        // The block is the NewsDbAction built from newsId and 1; this method only chooses a
        // writable, transactional run.
        performSuspending(__db, false, true, NewsDbAction(newsId, 1))
    }

    override suspend fun insertLocalPush(localPush: LocalPush) {
        performSuspending(__db, false, true) { insertAdapter.insert(it, localPush) }
    }

    /**
     * Takes unshown local_push rows of this type, keeps those whose news is unread, one row per
     * news_id, ordered by local_push id ascending.
     */
    override suspend fun getUnshown(pushType: Int) = performSuspending(__db, true, false) { connection ->
        connection.queryList(
            "SELECT news.* FROM (select * from local_push where push_type = ? and push_shown = 0) as baseNews INNER JOIN news ON baseNews.news_id = news.news_id AND news.is_read = 0 Group by news.news_id ORDER BY baseNews.id ASC",
            pushType, read = ::readNews,
        )
    }

    class LocalPushInsertAdapter : EntityInsertAdapter<LocalPush>() {
        /**
         * nullif binds an id of 0 as NULL; OR REPLACE overwrites a row that clashes on a unique
         * key instead of failing.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `local_push` (`news_id`,`push_type`,`push_shown`,`id`) VALUES (?,?,?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: LocalPush) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.pushType.toLong())
            statement.bindLong(3, entity.pushShown.toLong())
            statement.bindLong(4, entity.id)
        }
    }
}
