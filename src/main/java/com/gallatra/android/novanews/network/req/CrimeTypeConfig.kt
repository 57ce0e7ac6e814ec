package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** The crime categories the backend reports on, with their shown names. */
data class CrimeTypeConfig(val list: List<CrimeType>?) {
    data class CrimeType(@SerializedName("top_category") val topCategory: String, val name: String)
}
