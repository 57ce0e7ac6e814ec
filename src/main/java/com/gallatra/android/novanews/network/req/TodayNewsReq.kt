package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Asks for today's top news of a city. */
data class TodayNewsReq(
    @SerializedName("city_name") val cityName: String,
    val op: Int,
    @SerializedName("city_id") val cityId: String,
)
