package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Asks for the news of one preferred category in a city. */
data class PreferenceNewsReq(
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("city_name") val cityName: String,
)
