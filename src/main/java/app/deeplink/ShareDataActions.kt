/*
 * Gives several unrelated actions one (Any?) -> Any? shape: invoke casts its argument to what the
 * chosen branch needs, so a wrong type throws ClassCastException. Database branches run one
 * statement and close it in finally; the others return the api's result or Unit.
 */
package app.deeplink

import android.view.View
import api.NewsApi
import androidx.sqlite.SQLiteConnection as b_2
import app.util2.EventTracker

// Several small function bodies in one object; id selects which one runs
class ShareDataActions(val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (id) {
            0 -> {
                // Returns whatever getUserInfoCall produces for the current campaign id.
                val api = o as NewsApi
                val map = HashMap<String, Any>()
                map["campaign_id"] = EventTracker.getCampaignId()
                api.getUserInfoCall(map)
            }
            1 -> {
                (o as Throwable?).toString()
                Unit
            }
            2 -> {
                val connection = o as b_2
                // Zeroing the sequence lets follow_news ids restart from 1 once the table is
                // empty.
                val statement = connection.prepare("UPDATE sqlite_sequence SET seq = 0 WHERE name='follow_news'")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            3 -> {
                val connection = o as b_2
                // Every post_feed row is removed; the statement is closed even if step throws.
                val statement = connection.prepare("DELETE FROM post_feed")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            4 -> {
                val connection = o as b_2
                val statement = connection.prepare("DELETE FROM video_news")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            5 -> (o as NewsApi).getElectionScheduleList()
            else -> {
                // Every id other than 0 to 5 lands here and only casts, which throws for null or a
                // non-View.
                o as View
                Unit
            }
        }
    }
}
