package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** A comment or reply notice for the user, as the server sends it and the notice table keeps it. */
class Notice(
    var id: Long = 0,
    @SerializedName("news_id") var newsId: Long = 0,
    @SerializedName("comment_id") var commentId: Long = 0,
    @SerializedName("reply_id") var replyId: Long = 0,
    @SerializedName("news_img") var newsImg: String? = "",
    @SerializedName("news_title") var newsTitle: String = "",
    @SerializedName("from_user_name") var fromUserName: String = "",
    @SerializedName("from_user_head_url") var fromUserHeaderUrl: String = "",
    @SerializedName("from_user_account_type") var fromUserAccountType: Int = 0,
    var type: Int = 0,
    @SerializedName("obj_type") var objType: Int = 0,
    @SerializedName("create_time") var createTime: Long = 0,
    @SerializedName("notice_flag") var noticeFlag: Int = 0,
    @SerializedName("is_read") var isRead: Int = 0,
    @SerializedName("notice_type") var noticeType: Int = 0,
)
