package com.gallatra.android.novanews.network.rsp.comment

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/** A comment on a news item; like is 1 when the reader liked it. */
data class Comment(
    @SerializedName("comment_id") val id: Long = 0,
    @SerializedName("news_id") val newId: Long = 0,
    val content: String = "",
    @SerializedName("original_text") val originalText: String = "",
    @SerializedName("is_self") val isSelf: Int = 0,
    @SerializedName("is_hot") val isHot: Int = 0,
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("user_head_url") val avatar: String = "",
    @SerializedName("user_account_type") val accountType: Int = 0,
    @SerializedName("like_count") var likeCount: Int = 0,
    @SerializedName("reply_count") var replyCount: Int = 0,
    @SerializedName("show_location") val showLocation: Int = 0,
    val city: String = "",
    @SerializedName("create_time") val createTime: Long = 0,
    var like: Int = 0,
) {
    val isLike: Boolean
        get() = like == 1

    // First character of the user name, shown in place of an avatar image
    val nameAsAvatar: String
        get() = if (hasUserName()) userName.substring(0, 1) else ""

    fun hasAvatar(): Boolean = !TextUtils.isEmpty(avatar)

    fun hasUserName(): Boolean = !TextUtils.isEmpty(userName)
}
