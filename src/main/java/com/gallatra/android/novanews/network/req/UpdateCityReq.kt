package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Tells the backend where the user is. */
data class UpdateCityReq(
    val iso: String,
    @SerializedName("ascii_name") val asciiName: String,
    @SerializedName("full_name") val fullName: String,
    val lat: String,
    val lon: String,
    @SerializedName("city_id") val cityId: String,
)
