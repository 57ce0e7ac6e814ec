package session

import android.app.Activity
import app.util2.EventTracker

/**
 * The app's use session: it starts when a page comes to the foreground and ends when the app goes
 * to the background.
 */
class SessionManager {
    /** When the session came to the foreground, 0 before the first time. */
    var foregroundTime = 0L
    var backgroundTime = 0L

    /** The page the current session started on; null between sessions. */
    var startPage: String? = null

    /** Logs the start of the session, once for each session. */
    fun googleAdSessionStartEvent(activity: Activity) {
        if (startPage != null) return
        val page = activity.javaClass.simpleName
        startPage = page
        EventTracker.logEventWithParams("session_start", page)
    }

    fun updateSessionForeground() {
        foregroundTime = System.currentTimeMillis()
    }

    fun updateSessionBackground() {
        backgroundTime = System.currentTimeMillis()
        startPage = null
    }

    companion object {
        @JvmStatic
        val session = SessionManager()
    }
}
