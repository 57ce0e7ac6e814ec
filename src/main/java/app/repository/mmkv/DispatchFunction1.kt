/*
 * Packs several small callbacks into one Function1, choosing the action by mode. These cover
 * formatting an alert, testing a paragraph's type, consuming an error, trimming a database table,
 * and two NewsApi calls.
 */
package app.repository.mmkv

import api.NewsApi
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.network.req.PopRecommendType
import com.gallatra.android.novanews.weather.data.WeatherAlert
import java.util.HashMap
import kotlin.Unit

class DispatchFunction1(@JvmField val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        try {
            when (mode) {
                0 -> {
                    // A null alert is allowed and prints as "desc: null, md5: null".
                    val alert = obj as WeatherAlert?
                    return "desc: ${alert?.desc}, md5: ${alert?.md5}"
                }
                // True only for the add-widget tip model. A null or non-ParagraphModel argument
                // makes the cast throw.
                1 -> return (obj as ParagraphModel) is ParagraphModel.AddNewsDeskWidgetTipModel
                2 -> {
                    // The message is read and dropped, so this mode just swallows the error and
                    // returns Unit.
                    val th = obj as Throwable
                    th.message
                    return Unit
                }
                3 -> {
                    val conn = obj as androidx.sqlite.SQLiteConnection
                    // Deletes the oldest rows by ascending id. If the table has fewer than the
                    // limit, every row is removed.
                    val st = conn.prepare("DELETE FROM pop_recommend_news WHERE id IN (SELECT id FROM pop_recommend_news ORDER BY id ASC LIMIT ?)")
                    val limit: Long = 500
                    try {
                        // The index is 1 because SQLite statement parameters are 1-based; this
                        // binds 500 to the LIMIT placeholder.
                        st.bindLong(0x1, limit)
                        st.step()
                    } finally {
                        // Closing the statement in finally releases it even when step throws.
                        st.close()
                    }
                    return Unit
                }
                4 -> return (obj as NewsApi).getUsaCandidates()
                else -> {
                    val body = obj as NewsApi
                    val map = HashMap<String, Any>()
                    // Requests popup recommendations for the first-boot for-you scene.
                    map["scene"] = PopRecommendType.FIRST_BOOT_FORYOU.type
                    return body.getPopupRecommendNewsV2(map)
                }
            }
        } catch (e: Throwable) {
            throw e
        }
    }
}
