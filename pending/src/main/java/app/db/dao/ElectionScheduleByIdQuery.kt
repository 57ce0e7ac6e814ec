package app.db.dao

import com.gallatra.android.novanews.model.election.ElectionSchedule
import q4.l_2
import s4.b_2
import s4.d_2

class ElectionScheduleByIdQuery(
    // 相关属性
    val id: Int
) : (b_2) -> ElectionSchedule? {
    override fun invoke(connection: b_2): ElectionSchedule? {
        // LIMIT 1 caps the result at one row even if several rows share the id.
        val sql = "SELECT * FROM election_schedule WHERE id =? LIMIT 1"
        val stmt: d_2 = connection.s0(sql)
        try {
            stmt.b(1, this.id.toLong())
            // 以下获取属性索引
            val idIndex = l_2.d(stmt, "id")
            val statusIndex = l_2.d(stmt, "status")
            val specialIdIndex = l_2.d(stmt, "specialId")
            val titleIndex = l_2.d(stmt, "title")
            val descIndex = l_2.d(stmt, "desc")
            val startTimeIndex = l_2.d(stmt, "start_time")
            val endTimeIndex = l_2.d(stmt, "end_time")
            val hasNewsIndex = l_2.d(stmt, "has_news")
            val isSubscriptionIndex = l_2.d(stmt, "is_subscription")
            val subscriptionTypeIndex = l_2.d(stmt, "subscription_type")
            val systemCalendarIdIndex = l_2.d(stmt, "system_calendar_id")
            val insertTimeIndex = l_2.d(stmt, "insert_time")
            // Stays null when no row matches, and the caller then gets null.
            var result: ElectionSchedule? = null
            // Only the first eight columns go through the constructor, with has_news as its last
            // argument; the last four are set as properties afterwards.
            if (stmt.r0()) {
                // 构造实体对象
                result = ElectionSchedule(
                    stmt.getLong(idIndex).toInt(),
                    stmt.getLong(statusIndex).toInt(),
                    stmt.getLong(specialIdIndex).toInt(),
                    stmt.c0(titleIndex),
                    stmt.c0(descIndex),
                    stmt.getLong(startTimeIndex),
                    stmt.getLong(endTimeIndex),
                    stmt.getLong(hasNewsIndex).toInt()
                )
                // Any nonzero stored value reads as true, matching the 1 or 0 the insert adapter
                // writes.
                result.isSubscription = stmt.getLong(isSubscriptionIndex).toInt() != 0
                result.subscriptionType = stmt.getLong(subscriptionTypeIndex).toInt()
                result.systemCalendarId = stmt.getLong(systemCalendarIdIndex)
                result.insertTime = stmt.getLong(insertTimeIndex)
            }
            // 返回结果
            return result
        } finally {
            // Closing in finally releases the statement even when binding or reading throws.
            stmt.close()
        }
    }
}
