package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** A top crime category with its shown name and the categories under it. */
data class CrimeTopCategory(
    @SerializedName("top_category") val topCategory: String,
    val name: String,
    val list: List<CrimeCategory>?,
) {
    data class CrimeCategory(val category: String)
}

/** The crime categories by their own key, as the safety report looks them up. */
class CrimeCategoryMap(val map: HashMap<String, CrimeTopCategory.CrimeCategory> = HashMap())
