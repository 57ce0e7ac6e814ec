package com.gallatra.android.novanews.core.eventbus

/** A media was followed or unfollowed ([followStatus]); [position] is where it was done. */
class FollowEvent(val followId: Int, val followStatus: Boolean, val position: Int = 0) {
    val mediaId: Int get() = followId
    val isFollow: Boolean get() = followStatus
    val from: Int get() = position
}
