/*
 * Holds two function objects. One tests whether a News item's newsId equals typeId. The other,
 * given an SQLite connection, deletes every election_schedule row whose start_time is earlier than
 * startTime.
 */
package app.util2

import androidx.sqlite.SQLiteConnection
import com.gallatra.android.novanews.model.News

private class NewsIdFilter(val typeId: Long) : ((News) -> Boolean) {
    override fun invoke(it: News): Boolean {
        return it.newsId == typeId
    }
}

private class ElectionTimeFilter(private val startTime: Long) : ((SQLiteConnection) -> Unit) {
    override fun invoke(connection: SQLiteConnection) {
        // use closes the prepared statement even if binding or stepping throws. A single step runs
        // the DELETE.
        connection.prepare("DELETE FROM election_schedule WHERE start_time < ?").use { statement ->
            statement.bindLong(1, startTime)
            statement.step()
        }
    }
}
