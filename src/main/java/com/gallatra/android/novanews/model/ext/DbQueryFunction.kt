/*
 * Prepares entitySql on the supplied connection, binds arguments from the raw query, and reads
 * every result row into a list of FcmPush.
 */
package com.gallatra.android.novanews.model.ext

import app.db.dao.FcmPushDao2
import com.gallatra.android.novanews.model.FcmPush
import androidx.room.RoomRawQuery as a0_2
import androidx.sqlite.SQLiteConnection as b_2

class DbQueryFunction(
    private val query: a0_2,
    private val entitySql: String,
    private val mapper: FcmPushDao2
) : (b_2) -> List<FcmPush> {
    override fun invoke(connection: b_2): List<FcmPush> {
        val stmt = connection.prepare(entitySql)
        try {
            // Bindings must be applied after prepare and before the first step.
            query.getBindingFunction().invoke(stmt)
            val result = mutableListOf<FcmPush>()
            while (stmt.step()) {
                val readObj = FcmPushDao2.readFcmPush(stmt)
                result.add(readObj)
            }
            return result
        } finally {
            // This runs on success and on throw, so the statement is released either way.
            stmt.close()
        }
    }

}
