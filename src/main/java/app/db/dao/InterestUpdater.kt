/*
 * Sets is_interest to 1 on the news row with the given news_id, skipping it when its type equals
 * the given type.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection



class InterestUpdater(val newsId: Long, val type: String) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        val statement = connection.prepare("UPDATE news SET is_interest =? WHERE news_id = ? AND type != ?")
        try {
            statement.bindLong(1, 1L)
            statement.bindLong(2, newsId)
            statement.bindText(3, type)
            statement.step()
        } finally {
            // Closes the statement even if a bind or step throws.
            statement.close()
        }
    }
}
