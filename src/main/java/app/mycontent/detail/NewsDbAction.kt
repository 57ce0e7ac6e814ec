/*
 * Single callable whose argument type depends on mode: 0 expects a NewsApi and requests UGC
 * detail, 1 expects a database connection and marks local_push rows shown, and any other mode
 * calls getNewsInfo. A receiver that does not match the mode fails the cast.
 */
package app.mycontent.detail

import api.NewsApi
import com.gallatra.android.novanews.network.req.FullNewsReq
import androidx.sqlite.SQLiteConnection as DbConnection

class NewsDbAction(private val newsId: Long, private val mode: Int) :
    (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val params1 = hashMapOf<String, Any>("news_id" to newsId.toString())
            (p1 as NewsApi).getUgcDetail(params1)
        }

        1 -> (p1 as DbConnection).run {
            val sql = "UPDATE local_push SET push_shown = 1 WHERE news_id =?"
            prepare(sql).let { statement ->
                try {
                    statement.bindLong(1, newsId)
                    statement.step()
                } finally {
                    // Closed in finally so the statement is released even when step throws.
                    statement.close()
                }
            }
            // Returns Unit so every branch yields a value for the Any? result.
            Unit
        }

        else -> {
            (p1 as NewsApi).getNewsInfo(FullNewsReq(newsId))
        }
    }
}
