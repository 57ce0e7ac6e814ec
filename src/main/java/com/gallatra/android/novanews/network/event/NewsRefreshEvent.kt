package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Analytics of a feed refresh that brought news not seen before: how many, on which feed. */
object NewsRefreshEvent {
    fun onEvent(newCount: Int, from: String) =
        EventTracker.logEventWithParams("News_Refresh", "From", from, "Count", newCount.toString())
}
