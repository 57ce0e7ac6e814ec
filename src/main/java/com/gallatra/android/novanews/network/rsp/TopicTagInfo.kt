package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * 专题关联的标签
 */
data class TopicTagInfo(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("icon")
    val icon: String = ""
)
