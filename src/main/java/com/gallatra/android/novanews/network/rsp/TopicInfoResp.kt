package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * 专题
 */
data class TopicInfoResp(
    @SerializedName("special_id")
    val specialId: Long = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("tag_list")
    val tagList: List<TopicTagInfo> = listOf()
)
