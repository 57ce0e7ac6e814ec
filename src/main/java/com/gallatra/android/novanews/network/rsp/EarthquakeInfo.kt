package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** An earthquake report asked for by id, with the newest report when a newer one exists. */
data class EarthquakeInfo(
    val info: EarthquakeDetail? = null,
    @SerializedName("latest_info") val latestInfo: EarthquakeDetail? = null,
)
