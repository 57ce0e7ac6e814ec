package com.gallatra.android.novanews.weather.req

import com.google.gson.annotations.SerializedName

/** Which place's weather to ask the backend for. */
data class WeatherReq(
    @SerializedName("city_id") val cityId: String = "",
    @SerializedName("city_name") val cityName: String = "",
    @SerializedName("country_code") val countryCode: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
)
