package com.gallatra.android.novanews.network.rsp

import android.content.Context
import android.text.format.DateUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.google.gson.annotations.SerializedName

/** A reader's post: its text, images, place and, when it quotes one, the quoted item. */
data class UserContent(
    @SerializedName("news_id") var newsId: Long = 0,
    @SerializedName("user_id") val userId: Long = 0,
    val content: String = "",
    @SerializedName("obj_type") val objType: Int = ObjTypeEnum.Post.type,
    @SerializedName("img_list") val imgList: List<Image> = emptyList(),
    @SerializedName("quote_type") val quoteType: Int = 0,
    @SerializedName("quote_id") val quoteId: String = "",
    val quote: News? = null,
    @SerializedName("subject_id_list") val subjectIdList: List<SubjectResp> = emptyList(),
    @SerializedName("city_id") val cityId: String = "",
    val area3: String = "",
    @SerializedName("display_area") val displayArea: String = "",
    @SerializedName("publish_time") val publishTime: Long = 0,
    val author: String = "",
    /** Review state: 1 approved, 2 rejected, any other under review. */
    val status: Int = 0,
    @SerializedName("share_count") var shareCount: Int = 0,
    /** For a comment among the user's reactions: the comment's own id. */
    @SerializedName("comment_id") val commentId: Long = 0,
) {
    /** One image of the post, full size and as a thumbnail. */
    data class Image(@SerializedName("big_url") val bigUrl: String = "", @SerializedName("thumb_url") val thumbUrl: String = "")

    /** A liked row that is a reaction to the news itself, not to one of its comments. */
    val isNewsReaction: Boolean get() = commentId == 0L

    fun quoteNews(): News? = quote?.takeIf { quoteType == ObjTypeEnum.New.type }

    fun quoteVideo(): News? = quote?.takeIf { quoteType == ObjTypeEnum.Video.type }

    fun getPublish(context: Context): String =
        DateUtils.getRelativeTimeSpanString(publishTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    /** Whether [other] shows anything different, so that a row showing this one must be bound again. */
    fun contentChange(other: UserContent): Boolean = this != other
}
