/*
 * Writes user_content and is_liked onto every news row whose news_id matches, using one prepared
 * UPDATE that is closed in finally. The argument must be an SQLiteConnection or the cast throws,
 * and the result is always Unit.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection

class NewsUserContentUpdate(
    @JvmField val userContent: String,
    @JvmField val isLiked: Int,
    @JvmField val newsId: Long
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val connection = o as SQLiteConnection
        val sql = "UPDATE news SET user_content = ?, is_liked=? WHERE news_id = ?"
        val statement = connection.prepare(sql)
        try {
            statement.bindText(1, userContent)
            statement.bindLong(2, isLiked.toLong())
            statement.bindLong(3, newsId)
            statement.step()
        } finally {
            statement.close()
        }
        return Unit
    }
}
