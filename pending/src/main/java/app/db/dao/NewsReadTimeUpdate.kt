package app.db.dao

import s4.b_2
import s4.d_2

class NewsReadTimeUpdate(
    // 相关属性
    val lastReadTime: Long,
    val newsId: Long
) : (b_2) -> Unit {
    override fun invoke(connection: b_2) {
        // Placeholder order is last_read_time then news_id, matching the two bindings below; an
        // unmatched news_id changes no rows.
        val sql = "UPDATE news SET last_read_time = ? WHERE news_id = ?"
        val stmt: d_2 = connection.s0(sql)
        try {
            var idx = 1
            stmt.b(idx, this.lastReadTime)
            idx = idx + 1
            stmt.b(idx, this.newsId)
            stmt.r0()
        } finally {
            stmt.close()
        }
    }
}
