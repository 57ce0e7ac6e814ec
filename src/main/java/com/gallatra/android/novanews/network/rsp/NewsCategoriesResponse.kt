package com.gallatra.android.novanews.network.rsp

/** The news media categories, and the groups they are listed under. */
data class NewsCategoriesResponse(
    val list: List<NewsCategory>? = null,
    @com.google.gson.annotations.SerializedName("top_category_list") val topCategories: List<NewsTopCategory>? = null,
)
