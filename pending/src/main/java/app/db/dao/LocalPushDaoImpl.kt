package app.db.dao

import app.election.holder.ActionCloseListener
import app.mycontent.detail.NewsDbAction
import com.gallatra.android.novanews.model.LocalPush
import database.DatabaseHolder
import database.InsertAdapter
import dbdriver.DbStatement
import dbutil.DbHelper

/**
 * Room-style DAO for local_push. Each suspend method hands an action object to DbHelper.perform;
 * inserts go through insertAdapter.
 */
class LocalPushDaoImpl(@JvmField val __db: DatabaseHolder) : LocalPushDao {
    @JvmField
    val insertAdapter = LocalPushInsertAdapter()

    override suspend fun deleteById(id: Long) {
        DbHelper.perform(__db, NewsDbAction(id, 1), false, true)
    }

    override suspend fun insertLocalPush(push: LocalPush) {
        DbHelper.perform(__db, ActionCloseListener(6, this, push), false, true)
    }

    class LocalPushInsertAdapter : InsertAdapter<LocalPush>() {
        /**
         * An id of 0 is sent as NULL instead of 0, and any other id is stored as given. With OR
         * REPLACE, a row that conflicts on a unique key is replaced instead of failing the insert.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `local_push` (`news_id`,`push_type`,`push_shown`,`id`) VALUES (?,?,?,nullif(?, 0))"

        /**
         * Bind positions must match the column order in createQuery: news_id, push_type,
         * push_shown, id.
         */
        override fun bind(statement: DbStatement, entity: LocalPush) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.pushType.toLong())
            statement.bindLong(3, entity.pushShown.toLong())
            statement.bindLong(4, entity.id)
        }
    }
}
