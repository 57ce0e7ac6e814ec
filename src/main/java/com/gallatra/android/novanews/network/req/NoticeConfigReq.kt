package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Switches the interaction notices on (1) or off (0). */
data class NoticeConfigReq(
    @SerializedName("reply_notice") val replyNotice: Int,
    @SerializedName("refer_notice") val referNotice: Int,
    @SerializedName("like_notice") val likeNotice: Int,
    @SerializedName("comment_notice") val commentNotice: Int,
    @SerializedName("like_content_notice") val likeContentNotice: Int,
)
