package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Reports the media sources that the user followed or unfollowed, one event a source. */
object MediaSourceEvent {
    const val ACTION_FOLLOW = "Follow"
    const val ACTION_UNFOLLOW = "Unfollow"

    fun onMediaSourceEvent(names: List<String>, action: String) =
        names.forEach { EventTracker.logEventWithTwoParams("Media_Source", action, it) }
}
