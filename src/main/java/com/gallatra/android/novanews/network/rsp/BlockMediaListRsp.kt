package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A news source the user blocked (api/media/queryBlackMediaList), as the black list shows it. */
data class BlockMediaListRsp(
    @SerializedName("media_id") val mediaId: Int? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("media_name") val mediaName: String? = null,
    @SerializedName("home_url") val homeUrl: String? = null,
)
