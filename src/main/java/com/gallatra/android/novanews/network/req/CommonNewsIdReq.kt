package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Names one item by its id and object type. */
data class CommonNewsIdReq(
    @SerializedName("news_id") val newsId: Long?,
    @SerializedName("obj_type") val objType: Int?,
)
