package com.gallatra.android.novanews

import app.util2.EventTracker
import session.SessionManager

/** Reports the app's switches between foreground and background. */
object AppStateReporter {
    /** Logs that the app went to the background, with the seconds the foreground stay lasted. */
    fun reportBackground() {
        val start = SessionManager.session.foregroundTime
        if (start <= 0L) return
        val seconds = (System.currentTimeMillis() - start) / 1000
        EventTracker.logEventWithParams("app_background", seconds.toString())
    }
}
