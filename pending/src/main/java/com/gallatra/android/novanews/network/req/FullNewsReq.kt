package com.gallatra.android.novanews.network.req

import hh.b_2

data class FullNewsReq(
    @field:b_2("news_id") val newsId: Long
) {
    /**
     * These two properties sit in the class body, so equals, hashCode, toString and copy ignore
     * them. A copy() therefore resets both to 0.
     */
    @field:b_2("from_ugc")
    var fromUgc: Int = 0

    /**
     * Stays 0 unless it is assigned after construction.
     */
    @field:b_2("scene")
    var scene:Int =0
}
