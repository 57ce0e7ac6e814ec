/*
 * Writes and reads the follow_news table through a RoomDatabase. Every write runs through
 * performSuspending as a read-write transaction, while getFollowNews runs read-only outside a
 * transaction and hands the row reading to listedNews. getNewsByPage, deleteAllNews and getAllNews
 * each delete rows, and deleteNewsByIds writes the list it is given.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.FollowNews

class FollowNewsDao(private val database: RoomDatabase) : NewsDao2 {
    val insertAdapter: EntityInsertAdapter<FollowNews> =
        FollowNewsInsertAdapter()

    /**
     * Deletes every row whose media_id equals the given id; the Int is widened to Long for
     * binding.
     */
    override suspend fun getNewsByPage(mediaId: Int): Unit =
        performSuspending(database, false, true) { conn ->
            val stmt: SQLiteStatement = conn.prepare("DELETE FROM follow_news WHERE media_id = ?")
            try {
                stmt.bindLong(1, mediaId.toLong())
                stmt.step()
            } finally {
                stmt.close()
            }
        }

    /**
     * Deletes all rows of follow_news, with no filter.
     */
    override suspend fun deleteAllNews(): Unit =
        performSuspending(database, false, true) { conn ->
            val stmt: SQLiteStatement = conn.prepare("DELETE FROM follow_news")
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
        }

    /**
     * Deletes only the rows whose res_id is 0; rows with any other res_id stay.
     */
    override suspend fun getAllNews(): Unit =
        performSuspending(database, false, true) { conn ->
            val stmt: SQLiteStatement = conn.prepare("DELETE FROM follow_news WHERE res_id = 0")
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
        }

    /**
     * Writes the whole list in one transaction, so a failing row stops the batch from being
     * committed; an empty list writes nothing.
     */
    override suspend fun deleteNewsByIds(ids: ArrayList<FollowNews>): Unit =
        performSuspending(database, false, true) { conn ->
            insertAdapter.insert(conn, ids)
        }

    override suspend fun getFollowNews() =
        performSuspending(database, true, false) { it.listedNews("follow_news", "1") }

    private class FollowNewsInsertAdapter : EntityInsertAdapter<FollowNews>() {
        /**
         * OR REPLACE lets a row that conflicts with a stored key replace it, and nullif sends an
         * id of 0 as NULL, so an entity whose id is still 0 is not written with 0.
         */
        override fun createQuery(): String = "INSERT OR REPLACE INTO `follow_news` (`news_id`,`media_id`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: FollowNews) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.mediaId.toLong())
            statement.bindLong(3, entity.resId.toLong())
            statement.bindLong(4, entity.id)
        }
    }
}
