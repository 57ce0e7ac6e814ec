/*
 * Stores and reads search_video_news rows through Room, with writes run in transactions and the
 * key lookup run read-only. Batch inserts reuse one nested adapter whose INSERT OR IGNORE
 * statement skips conflicting rows.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.SearchVideoNews
import java.util.ArrayList

class SearchVideoNewsDaoImpl(
    val db: RoomDatabase
) : SearchHistoryDao {

    val insertionAdapter = SearchVideoNewsInsertionAdapter()

    // Writable, run inside a transaction
    override suspend fun getSearchHistory() {
        performSuspending(db, false, true) { ClearFavorsBody(5)(it) } // the first commit's ConnectionBlock(5)
    }

    override suspend fun insertSearchHistory(list: ArrayList<SearchVideoNews>) {
        // The whole list is inserted inside one transaction, so the rows commit together; a row
        // that clashes with an existing one is skipped, not replaced.
        performSuspending(db, false, true, { connection -> insertionAdapter.insert(connection, list) })
    }

    override suspend fun getSearchVideoNews(searchKey: String) =
        performSuspending(db, true, false) { it.listedNews("search_video_news", "search_key = ?", searchKey) }

    class SearchVideoNewsInsertionAdapter : EntityInsertAdapter<SearchVideoNews>() {
        override fun bind(statement: SQLiteStatement, entity: SearchVideoNews) {
            statement.bindLong(1, entity.newsId)
            statement.bindText(2, entity.searchKey)
            statement.bindLong(3, entity.resId.toLong())
            statement.bindLong(4, entity.id)
        }

        /**
         * nullif turns an id of 0 into NULL and leaves any other id as given, so 0 is stored as
         * NULL while 7 stays 7.
         */
        override fun createQuery(): String = "INSERT OR IGNORE INTO `search_video_news` " +
                "(`news_id`,`search_key`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"
    }
}
