package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A place's safety report: reports in the last period (count1) and the one before (count2), per category. */
data class QueryCityReportResp(
    val country: String = "",
    @SerializedName("admin_name") val adminName: String = "",
    @SerializedName("city_name") val cityName: String = "",
    @SerializedName("postal_code") val postalCode: String = "",
    val count1: Int = 0,
    val count2: Int = 0,
    val list: List<SafetyCityReport> = emptyList(),
) {
    /** The city the report is of; empty for a state's report (CallbackDispatcher3 27 opens the map for one or the other). */
    @SerializedName("city_id") val cityId: String = ""
}
