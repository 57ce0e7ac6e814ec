package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** The upload token for the asked files, and where each is or will be stored. */
class GcsFileTokenResp(
    @field:SerializedName("token") val token: String = "",
    @field:SerializedName("list") val list: List<GcsFileTokenListItemResp> = emptyList(),
)
