/*
 * Models one reply under a news comment as Gson reads it from JSON, with SerializedName mapping
 * snake_case keys to properties. Only like and likeCount can change after parsing, and the helpers
 * derive avatar text, like and login state, and change detection.
 */
package com.gallatra.android.novanews.network.rsp.comment

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class ReplyComment(

    @SerializedName("reply_id")
    val id: Long,

    @SerializedName("news_id")
    val newId: Long,

    @SerializedName("comment_id")
    val commentId: Long,

    @SerializedName("refer_id")
    val referId: Long,

    @SerializedName("refer_user_name")
    val referUserName: String,

    @SerializedName("refer_user_id")
    val referUserId: Long,

    @SerializedName("refer_content")
    val referContent: String,

    val content: String,

    @SerializedName("is_self")
    @get:JvmName("isSelfFlag") val isSelf: Int,

    @SerializedName("user_name")
    val userName: String,

    @SerializedName("user_head_url")
    val avatar: String,

    @SerializedName("user_account_type")
    val accountType: Int,

    @SerializedName("like_count")
    var likeCount: Int,

    @SerializedName("show_location")
    val showLocation: Int,

    val city: String,

    @SerializedName("create_time")
    val createTime: Long,

    var like: Int,

    @SerializedName("user_id")
    val userId: Long

) {

    /**
     * Fills every field with zero or an empty string, so an instance can be built without
     * arguments.
     */
    constructor() : this(0, 0, 0, 0, "", 0, "", "", 0, "", "", 0, 0, 0, "", 0, 0, 0)

    // First character of the user name, shown in place of an avatar image
    val nameAsAvatar: String
        get() {
            // For "Alice" this yields "A"; an empty name yields "" instead of failing on
            // subSequence.
            return if (hasUserName()) userName.subSequence(0, 1).toString() else ""
        }

    fun hasAvatar():Boolean = !TextUtils.isEmpty(avatar)
    fun hasUserName():Boolean = !TextUtils.isEmpty(userName)

    /**
     * True when content, user name, like state or like count differ; other fields, such as avatar
     * or city, are ignored.
     */
    fun isCommentChange(comment: ReplyComment): Boolean {
        return !TextUtils.equals(content, comment.content) ||
                !TextUtils.equals(userName, comment.userName) ||
                like != comment.like || likeCount != comment.likeCount
    }

    fun isLike(): Boolean {
        return like == 1
    }

    fun isSelf(): Int {
        return isSelf
    }

    fun markLike(){
        like =1
    }

    /**
     * Any nonzero account type counts as logged in; only 0 does not.
     */
    fun isLogin(): Boolean {
        return accountType != 0
    }
}
