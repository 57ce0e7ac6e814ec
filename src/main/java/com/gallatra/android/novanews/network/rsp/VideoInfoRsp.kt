/*
 * Gson wrapper mapping the JSON info field to a nullable News.
 */
package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News
import com.google.gson.annotations.SerializedName

data class VideoInfoRsp (
    @SerializedName("info")
    val news: News?
)
