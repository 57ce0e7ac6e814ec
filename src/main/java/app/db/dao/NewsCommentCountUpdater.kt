/*
 * Sets comment_count on every news row whose news_id matches, as a block run on a connection. The
 * statement is closed even if binding or stepping throws.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection

class NewsCommentCountUpdater(
    val commentCount: Int,
    val newsId: Long
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(db: SQLiteConnection) {
        val sql = "UPDATE news SET comment_count = ? WHERE news_id = ?"

        val stmt = db.prepare(sql)
        try {
            stmt.bindLong(1, commentCount.toLong())
            stmt.bindLong(2, newsId)
            stmt.step()
        } finally {
            stmt.close()
        }
    }
}
