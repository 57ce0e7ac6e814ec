package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Asks for the news of a city. */
data class CityNewsReq(
    val city: String,
    @SerializedName("user_name") val userName: String,
    @SerializedName("deep_link_word") val deepLinkWord: String,
    val page: Int,
)
