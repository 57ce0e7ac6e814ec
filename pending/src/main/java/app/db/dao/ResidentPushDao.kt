package app.db.dao

import actions.ActionLambda
import cases.CaseLambda
import com.gallatra.android.novanews.model.ResidentPush
import idbased.IdLambda
import writes.EntityWriteLambda

class ResidentPushDao(__db: k4.s_2) : ResidentPushDaoContract {
    @JvmField
    val db: k4.s_2 = __db

    @JvmField
    val insertionAdapter: InsertionAdapter = InsertionAdapter()

    override suspend fun markShown(newsId: Long) {
        // Every write in this DAO passes (false, true) to q4.b_2.d. Reads such as
        // CityNewsDao.getNews pass (true, false).
        q4.b_2.d(db, IdLambda(newsId, 2), false, true)
    }

    override suspend fun clearAll() {
        q4.b_2.d(db, CaseLambda(7), false, true)
    }

    override suspend fun insert(push: ResidentPush) {
        q4.b_2.d(db, EntityWriteLambda(4, this, push), false, true)
    }

    override suspend fun deleteOld() {
        q4.b_2.d(db, ActionLambda(4), false, true)
    }

    /**
     * OR REPLACE makes a row with a conflicting key overwrite the stored one instead of failing.
     */
    class InsertionAdapter : k4.g_2<ResidentPush>() {
        override fun a(statement: s4.d_2, entity: ResidentPush) {
            // Binding positions 1 to 3 must follow the column order in b(). The id goes third to
            // feed nullif.
            statement.b(1, entity.newsId.toLong())
            statement.b(2, entity.pushShown.toLong())
            statement.b(3, entity.id.toLong())
        }

        // An id of 0 is stored as NULL so that SQLite assigns a new row id.
        override fun b(): String =
            "INSERT OR REPLACE INTO `resident_push` (`news_id`,`push_shown`,`id`) VALUES (?,?,nullif(?, 0))"
    }
}
