package app.db.dao

import com.gallatra.android.novanews.model.SearchVideoNews
import java.util.ArrayList
import k4.g_2
import k4.s_2
import s4.d_2

class SearchVideoNewsDaoImpl(
    val db: s_2
) : SearchHistoryDao {

    val insertionAdapter = SearchVideoNewsInsertionAdapter()

    // Writable, run inside a transaction
    override suspend fun getSearchHistory() {
        q4.b_2.d(db, ConnectionBlock(5), false, true)
    }

    override suspend fun insertSearchHistory(list: ArrayList<SearchVideoNews>) {
        q4.b_2.d(db, { connection -> insertionAdapter.insert(connection, list) }, false, true)
    }


    class SearchVideoNewsInsertionAdapter : g_2<SearchVideoNews>() {

        /**
         * Indices must follow the column order in b(), and the fourth feeds nullif.
         */
        override fun a(statement: d_2, entity: SearchVideoNews) {
            statement.b(1, entity.newsId)
            statement.m(2, entity.searchKey)
            statement.b(3, entity.resId)
            statement.b(4, entity.id)
        }

        /**
         * nullif turns an id of 0 into NULL, so an unset id is not stored as 0. OR IGNORE drops
         * conflicting rows without an error and keeps the existing one.
         */
        override fun b(): String = "INSERT OR IGNORE INTO `search_video_news` " +
                "(`news_id`,`search_key`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"
    }
}
