package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** A media that a new user followed at sign-in, as UserCenter caches the account's follow list. */
data class NewUserMedia(
    @SerializedName("media_id") val mediaId: Int = 0,
    @SerializedName("name") val name: String = "",
)
