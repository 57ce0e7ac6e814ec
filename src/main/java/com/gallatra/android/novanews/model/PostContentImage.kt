package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** One picture of a new post as it is sent: the watermarked original (may be ""), the big and thumbnail urls, and its size. */
data class PostContentImage(
    @SerializedName("url") val url: String,
    @SerializedName("big_url") val bigUrl: String,
    @SerializedName("thumb_url") val thumbUrl: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
)
