package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** One news item of a push's news_list (morning paper, top news, trends). */
class PushNews(
    @SerializedName("news_id") var newsId: String = "",
    @SerializedName("news_type") var newsType: Int = 0,
    @SerializedName("push_group") var group: Int = 0,
    @SerializedName("res_id") var resId: Int = 0,
    var title: String = "",
    var content: String = "",
    @SerializedName("org_img_url") var orgImgUrl: String = "",
    @SerializedName("img_url") var imgUrl: String = "",
    @SerializedName("media_icon") var mediaIcon: String = "",
)
