package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News

import com.google.gson.annotations.SerializedName

/**
 * ugc 详情
 */
data class UgcDetailInfoRsp(
    @SerializedName("content_info")
    val news: News?,
    @SerializedName("black_type")
    val blackType: Int?,
    @SerializedName("black_end_time")
    val blackEndTime: Long?
)
