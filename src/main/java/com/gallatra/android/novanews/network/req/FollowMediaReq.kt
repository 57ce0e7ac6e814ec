/*
 * Gson request body holding one integer id, sent under the key media_id.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class FollowMediaReq(
    @field:SerializedName("media_id") val mediaId: Int
)
