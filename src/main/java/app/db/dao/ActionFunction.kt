/*
 * Runs one of several actions chosen by the constructor's mode, using the single argument as a
 * database connection, a View or a NewsApi depending on that mode. An argument of the wrong type
 * for the mode throws ClassCastException.
 */
package app.db.dao

import android.view.View
import app.util2.NewsCoroutineScopes
import api.NewsApi
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlinx.coroutines.launch
import androidx.sqlite.SQLiteConnection as DbConnection

class ActionFunction(private val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val conn = p1 as DbConnection
                // Setting seq to 0 makes the next AUTOINCREMENT id for fcm_push start again from
                // 1.
                val stmt = conn.prepare("UPDATE sqlite_sequence SET seq = 0 WHERE name='fcm_push'")
                try {
                    stmt.step()
                    return Unit
                } finally {
                    // The statement is closed even when step throws.
                    stmt.close()
                }
            }
            1 -> {
                p1 as View
                // The launch returns immediately, so invoke returns Unit before the reminder runs.
                NewsCoroutineScopes.scope.launch { PushNotifyTask.showSignInReminder(true) }
                return Unit
            }
            2 -> {
                p1 as View
                return Unit
            }
            else -> {
                val newsApi = p1 as NewsApi
                return newsApi.getUsaCandidates()
            }
        }
    }
}
