/*
 * Callable keyed by type that either issues a network request or performs a single-row database
 * update. Type 0 needs a NewsApi and fetches election detail; type 1 needs a database connection
 * and flags a news row fake; any other type marks a notice row read. The caller must pass the
 * receiver that matches the type.
 */
package app.mycontent.detail

import api.NewsApi
import androidx.sqlite.SQLiteConnection as DbConnection

class NewsWriteAction(private val newsId: Long, private val type: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            // news_id is sent as a string, not as a Long.
            val params = hashMapOf<String, Any>("news_id" to newsId.toString())
            (p1 as NewsApi).getElectionDetail(params)
        }

        1 -> (p1 as DbConnection).run {
            val sql = "UPDATE news SET is_fake =? WHERE news_id = ?"
            prepare(sql).let { statement ->
                try {
                    // Parameter 1 is is_fake, always bound to 1; parameter 2 selects the row.
                    statement.bindLong(1, 1)
                    statement.bindLong(2, newsId)
                    statement.step()
                } finally {
                    statement.close()
                }
            }
            Unit
        }

        else -> (p1 as DbConnection).run {
            // The newsId field is used here as the notice id.
            val sql = "UPDATE notice SET is_read = 1 WHERE id = ?"
            prepare(sql).let { statement ->
                try {
                    statement.bindLong(1, newsId)
                    statement.step()
                } finally {
                    statement.close()
                }
            }
            Unit
        }
    }
}
