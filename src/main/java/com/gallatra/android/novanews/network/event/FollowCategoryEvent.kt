package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Analytics of the reader following or unfollowing news categories ([action] "follow" or "unfollow"). */
object FollowCategoryEvent {
    fun onEvent(categoryIds: List<Int>, action: String) {
        EventTracker.logEventWithParams("Category_Follow", "Action", action, "CategoryID", categoryIds.joinToString(","))
    }
}
