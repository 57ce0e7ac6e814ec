/*
 * Gson request body that pairs an integer apply_token with a list of GcsFileTokenListItemReq
 * entries.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenReq(
    @field:SerializedName("apply_token") val applyToken: Int,
    @field:SerializedName("list") val list: List<GcsFileTokenListItemReq>,
)
