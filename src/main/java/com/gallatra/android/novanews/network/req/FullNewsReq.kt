/*
 * Gson request body keyed by news_id; from_ugc and scene sit outside the constructor, so they are
 * set afterwards and default to 0.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class FullNewsReq(
    @field:SerializedName("news_id") val newsId: Long
) {
    @field:SerializedName("from_ugc")
    var fromUgc: Int = 0

    @field:SerializedName("scene")
    var scene:Int =0
}
