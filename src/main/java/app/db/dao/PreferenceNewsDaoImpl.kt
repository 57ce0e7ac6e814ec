/*
 * Room DAO for preference_news: each method runs a block through performSuspending, writes in a
 * transaction and the read-only listing without one.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.PreferenceNews

class PreferenceNewsDaoImpl(@JvmField val __db: RoomDatabase) : DetailNewsDao {
    @JvmField
    val insertAdapter = PreferenceNewsInsertAdapter()

    override suspend fun getByType(categoryId: Int) {
        // Deletes every preference_news row whose category_id matches; nothing is returned.
        performSuspending(__db, false, true) { it.execute("DELETE FROM preference_news WHERE category_id = ?", categoryId) }
    }

    override suspend fun deleteByType(categoryId: Int) =
        performSuspending(__db, true, false) { it.listedNews("preference_news", "category_id = ?", categoryId) }

    override suspend fun clearAll() {
        performSuspending(__db, false, true) { it.resetSequence("preference_news") }
    }

    override suspend fun insertAll(list: List<PreferenceNews>) {
        // The insert work is the ClickDispatcher built from 3, this DAO and the list, run writable
        // in a transaction.
        performSuspending(__db, false, true, app.ui.listeners.ClickDispatcher(3, this, list))
    }

    class PreferenceNewsInsertAdapter : EntityInsertAdapter<PreferenceNews>() {
        /**
         * An id of 0 binds as NULL through nullif; a clash on a unique key replaces the old row.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `preference_news` (`news_id`,`category_id`,`category_name`,`res_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: PreferenceNews) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.categoryId.toLong())
            statement.bindText(3, entity.categoryName)
            statement.bindLong(4, entity.resId.toLong())
            statement.bindLong(5, entity.id)
        }
    }
}
