/*
 * Sets last_read_time on the news rows whose news_id matches, as a connection block for a write
 * call. The placeholders bind in order, time first and then id, and the statement is closed even
 * if step throws.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement


class NewsReadTimeUpdate(
    // 相关属性
    val lastReadTime: Long,
    val newsId: Long
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val sql = "UPDATE news SET last_read_time = ? WHERE news_id = ?"
        val stmt: SQLiteStatement = connection.prepare(sql)
        try {
            var idx = 1
            stmt.bindLong(idx, this.lastReadTime)
            idx = idx + 1
            stmt.bindLong(idx, this.newsId)
            stmt.step()
        } finally {
            stmt.close()
        }
    }
}
