package com.gallatra.android.novanews.weather.data

import com.google.gson.annotations.SerializedName

/** The backend's background pictures of the weather page, one pair a weather description. */
data class WeatherBackgroundRsp(val list: List<Item>? = null) {
    data class Item(
        val desc: String = "",
        @SerializedName("day_url") val dayUrl: String = "",
        @SerializedName("night_url") val nightUrl: String = "",
    )
}
