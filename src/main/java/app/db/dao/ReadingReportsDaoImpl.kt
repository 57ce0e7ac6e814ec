/*
 * Reads and writes reading_reports rows through Room's suspending helper. A lookup runs read-only
 * outside a transaction and maps at most one row. An insert runs as a write inside a transaction,
 * with MultiClickListener kind 4 as its block.
 */
package app.db.dao

import app.ui.listeners.MultiClickListener
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.ReadingReports

/** DAO for reading_reports: the news whose reading was already reported. */
class ReadingReportsDaoImpl(private val db: RoomDatabase) : ReadingReportsDao {
    internal val insertAdapter = object : EntityInsertAdapter<ReadingReports>() {
        // An id of 0 is bound through nullif as NULL, so 0 is never stored as given; OR REPLACE
        // overwrites a row whose key conflicts.
        override fun createQuery() = "INSERT OR REPLACE INTO `reading_reports` (`news_id`,`id`) VALUES (?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: ReadingReports) {
            statement.bindLong(1, entity.newsId)
            statement.bindLong(2, entity.id)
        }
    }

    /**
     * The flags are read-only true and in-transaction false; LIMIT 1 with firstOrNull gives the
     * first match, or null when no row has this news_id.
     */
    override suspend fun loadByNewsId(newsId: Long) = performSuspending(db, true, false) { connection ->
        connection.queryList("SELECT * FROM reading_reports WHERE news_id = ? LIMIT 1", newsId) {
            ReadingReports(it.long("news_id")).apply { id = it.long("id") }
        }.firstOrNull()
    }

    override suspend fun insertReadingReports(info: ReadingReports) {
        // The flags are read-only false and in-transaction true, so this write runs inside one
        // transaction.
        performSuspending(db, false, true, MultiClickListener(4, this, info))
    }
}
