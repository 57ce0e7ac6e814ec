package app.db.dao

import app.ui.listeners.ClickDispatcher
import com.gallatra.android.novanews.model.PreferenceNews
import database.DatabaseHolder
import database.InsertAdapter
import dbdriver.DbStatement
import dbutil.DbHelper
import listeners.ClickListener

/**
 * DetailNewsDao backed by preference_news. Each suspend method passes an action object to
 * DbHelper.perform, and inserts use insertAdapter.
 */
class PreferenceNewsDaoImpl(@JvmField val __db: DatabaseHolder) : DetailNewsDao {
    @JvmField
    val insertAdapter = PreferenceNewsInsertAdapter()

    override suspend fun getByType(type: Int) {
        DbHelper.perform(__db, LatestRecordViewHolder(type, 3), false, true)
    }

    /**
     * Unlike the other methods, this one returns the perform result and passes the two perform
     * flags in the opposite order.
     */
    override suspend fun deleteByType(type: Int): Any? {
        return DbHelper.perform(__db, DeleteByTypeAction(type, 1), true, false)
    }

    override suspend fun clearAll() {
        DbHelper.perform(__db, ClickListener(6), false, true)
    }

    override suspend fun insertAll(list: List<PreferenceNews>) {
        DbHelper.perform(__db, ClickDispatcher(3, this, list), false, true)
    }

    class PreferenceNewsInsertAdapter : InsertAdapter<PreferenceNews>() {
        /**
         * An id of 0 is written as NULL rather than 0. OR REPLACE makes an insert that hits an
         * existing unique key overwrite that row instead of failing, so insertAll can resend rows.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `preference_news` (`news_id`,`category_id`,`category_name`,`res_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

        /**
         * Positions 1 to 5 follow the column list in createQuery: news_id, category_id,
         * category_name, res_id, id.
         */
        override fun bind(statement: DbStatement, entity: PreferenceNews) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.categoryId.toLong())
            statement.bindText(3, entity.categoryName)
            statement.bindLong(4, entity.resId.toLong())
            statement.bindLong(5, entity.id)
        }
    }
}
