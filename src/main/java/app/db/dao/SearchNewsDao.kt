/*
 * Stores, clears and reads search_news rows, which tie a news id and link to a search key. Writes
 * are read-write transactions through performSuspending, while getSearchNews reads without a
 * transaction and hands row reading to listedNews, with the key as its bound argument.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.SearchNews

class SearchNewsDao(private val database: RoomDatabase) : NewsListDao {
    val insertAdapter: EntityInsertAdapter<SearchNews> =
        SearchNewsInsertAdapter()

    override suspend fun insertAll(searchNews: ArrayList<SearchNews>): Unit =
        performSuspending(database, false, true) { conn ->
            insertAdapter.insert(conn, searchNews)
        }

    /**
     * Takes no argument and deletes every row of search_news.
     */
    override suspend fun findById(): Unit =
        performSuspending(database, false, true) { conn ->
            val stmt: SQLiteStatement = conn.prepare("DELETE FROM search_news")
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
        }

    override suspend fun getSearchNews(searchKey: String) =
        performSuspending(database, true, false) { it.listedNews("search_news", "search_key = ?", searchKey) }

    private class SearchNewsInsertAdapter : EntityInsertAdapter<SearchNews>() {
        /**
         * OR IGNORE keeps the stored row when a new one conflicts with it, so a repeated insert
         * drops the new row. nullif sends an id of 0 as NULL.
         */
        override fun createQuery(): String = "INSERT OR IGNORE INTO `search_news` (`news_id`,`search_key`,`link_url`,`res_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: SearchNews) {
            statement.bindLong(1, entity.newsId)
            statement.bindText(2, entity.searchKey)
            statement.bindText(3, entity.linkUrl)
            statement.bindLong(4, entity.resId.toLong())
            statement.bindLong(5, entity.id)
        }
    }
}
