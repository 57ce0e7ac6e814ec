package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** A reader's contribution to an election discussion. */
data class ElectionPostContent(
    @SerializedName("news_id") val newsId: Long = 0,
    @SerializedName("user_id") val userId: Long = 0,
    var content: String = "",
    val author: String = "",
    /** Review state: 1 approved, 2 rejected, any other under review. */
    val status: Int = 0,
    @SerializedName("is_edit_choice") val isEditChoice: Boolean = false,
    @SerializedName("share_count") var shareCount: Int = 0,
    /** The faction the post speaks for (PostSourceType's value). */
    val support: Int = 0,
) {
    val supportEnum: app.home.click.PostSourceType get() = app.home.click.PostSourceType.from(support)

    /** Whether [other] shows anything different, so that a row showing this one must be bound again. */
    fun contentChange(other: ElectionPostContent): Boolean = this != other
}
