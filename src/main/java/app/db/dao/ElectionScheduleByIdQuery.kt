/*
 * Reads at most one election_schedule row by id on a given SQLiteConnection and maps it to an
 * ElectionSchedule, or returns null when no row matches. The class is a function type, so
 * ElectionScheduleDao_Impl passes an instance straight to performSuspending as the connection
 * block. The statement is prepared, bound, stepped once and then closed in the finally block.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.gallatra.android.novanews.model.election.ElectionSchedule

class ElectionScheduleByIdQuery(
    // 相关属性
    val id: Int
) : (SQLiteConnection) -> ElectionSchedule? {
    override fun invoke(connection: SQLiteConnection): ElectionSchedule? {
        val sql = "SELECT * FROM election_schedule WHERE id =? LIMIT 1"
        val stmt: SQLiteStatement = connection.prepare(sql)
        try {
            // The id fills the single placeholder; LIMIT 1 makes the query return at most one row.
            stmt.bindLong(1, this.id.toLong())
            // 以下获取属性索引
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val statusIndex = getColumnIndexOrThrow(stmt, "status")
            val specialIdIndex = getColumnIndexOrThrow(stmt, "specialId")
            val titleIndex = getColumnIndexOrThrow(stmt, "title")
            val descIndex = getColumnIndexOrThrow(stmt, "desc")
            val startTimeIndex = getColumnIndexOrThrow(stmt, "start_time")
            val endTimeIndex = getColumnIndexOrThrow(stmt, "end_time")
            val hasNewsIndex = getColumnIndexOrThrow(stmt, "has_news")
            val isSubscriptionIndex = getColumnIndexOrThrow(stmt, "is_subscription")
            val subscriptionTypeIndex = getColumnIndexOrThrow(stmt, "subscription_type")
            val systemCalendarIdIndex = getColumnIndexOrThrow(stmt, "system_calendar_id")
            val insertTimeIndex = getColumnIndexOrThrow(stmt, "insert_time")
            var result: ElectionSchedule? = null
            // step() returns false when no row has this id, and result then stays null.
            if (stmt.step()) {
                // 构造实体对象
                result = ElectionSchedule(
                    stmt.getLong(idIndex).toInt(),
                    stmt.getLong(statusIndex).toInt(),
                    stmt.getLong(specialIdIndex).toInt(),
                    stmt.getText(titleIndex),
                    stmt.getText(descIndex),
                    stmt.getLong(startTimeIndex),
                    stmt.getLong(endTimeIndex),
                    stmt.getLong(hasNewsIndex).toInt()
                )
                // The constructor takes only the first eight columns, so the last four are set
                // afterwards. is_subscription is stored as an integer, and any nonzero value reads
                // as true: 1 or 2 gives true, 0 gives false.
                result.isSubscription = stmt.getLong(isSubscriptionIndex).toInt() != 0
                result.subscriptionType = stmt.getLong(subscriptionTypeIndex).toInt()
                result.systemCalendarId = stmt.getLong(systemCalendarIdIndex)
                result.insertTime = stmt.getLong(insertTimeIndex)
            }
            // 返回结果
            return result
        } finally {
            // Runs even when a column lookup throws, so the prepared statement is always released.
            stmt.close()
        }
    }
}
