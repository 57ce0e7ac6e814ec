package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A safety report: reports in the chosen period (count1) and the one before (count2), per category. */
data class QuerySafetyReportAndNewsResp(
    val count1: Int = 0,
    val count2: Int = 0,
    @SerializedName("for_city") val forCity: Int = 1,
    val list: List<SafetyCityReport> = emptyList(),
)
