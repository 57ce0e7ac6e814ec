package com.gallatra.android.novanews.network.req

import hh.b_2

/**
 * Equality and hashCode depend only on mediaId, so two requests for the same media compare equal.
 */
data class FollowMediaReq(
    @field:b_2("media_id") val mediaId: Int
)
