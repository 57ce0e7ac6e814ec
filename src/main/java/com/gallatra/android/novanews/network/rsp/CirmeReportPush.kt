package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * A crime map push (crime_map_report): a place's report counts now (count1) and before (count2)
 * and its categories; forCity is 1 when the place is a city.
 */
class CirmeReportPush(
    val country: String = "",
    @SerializedName("admin_code") val adminCode: String = "",
    @SerializedName("admin_name") val adminName: String = "",
    @SerializedName("city_name") val cityName: String = "",
    @SerializedName("postal_code") val postalCode: String = "",
    val count1: Int = 0,
    val count2: Int = 0,
    val list: List<SafetyCityReport> = emptyList(),
    @SerializedName("for_city") val forCity: Int = if (cityName.isEmpty()) 0 else 1,
)
