/*
 * Acts as a one-argument function whose meaning of intArg and payload depends on mode. Mode 0
 * treats the argument as a database connection, payload as a city name and intArg as a row limit,
 * and returns the matching city_news rows as CityNews objects. Any other mode treats the argument
 * as NewsApi and forwards the view model's token with intArg as people_id to getCandidateNews.
 */
package app.db.dao

import com.gallatra.android.novanews.model.CityNews
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import api.NewsApi
import app.db.util.CursorUtil
import androidx.sqlite.SQLiteConnection as DbConnection

class CityNewsFunction(
    private val intArg: Int,
    private val mode: Int,
    private val payload: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val cityName = payload as String
                val limit = intArg
                val conn = p1 as DbConnection
                // SQLite treats a negative LIMIT as no limit, so intArg -1 returns every row for
                // the city, while 5 returns at most five.
                val stmt = conn.prepare("SELECT * FROM city_news WHERE city_name =? LIMIT ?")
                val result = mutableListOf<CityNews>()
                try {
                    stmt.bindText(1, cityName)
                    stmt.bindLong(2, limit.toLong())
                    // Column indexes are resolved once before the loop, so each row is read by
                    // index.
                    val newsIdCol = CursorUtil.getColumnIndex(stmt, "news_id")
                    val cityNameCol = CursorUtil.getColumnIndex(stmt, "city_name")
                    val resIdCol = CursorUtil.getColumnIndex(stmt, "res_id")
                    val idCol = CursorUtil.getColumnIndex(stmt, "id")
                    while (stmt.step()) {
                        val newsId = stmt.getLong(newsIdCol)
                        val newsCityName = stmt.getText(cityNameCol)
                        val resId = stmt.getLong(resIdCol).toInt()
                        val news = CityNews(newsId, newsCityName, resId)
                        // The row id is set after construction because the constructor takes only
                        // the other three columns.
                        news.id = stmt.getLong(idCol)
                        result.add(news)
                    }
                    // An empty list is returned when no row matches the city.
                    return result
                } finally {
                    stmt.close()
                }
            }
            else -> {
                val newsApi = p1 as NewsApi
                // The map keys are sent as the request's parameter names.
                val map = HashMap<String, Any>()
                map["token"] = (payload as ElectionViewModel).token
                map["people_id"] = intArg
                return newsApi.getCandidateNews(map)
            }
        }
    }
}
