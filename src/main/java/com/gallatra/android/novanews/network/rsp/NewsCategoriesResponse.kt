package com.gallatra.android.novanews.network.rsp

/** The news media categories. */
data class NewsCategoriesResponse(val list: List<NewsCategory>? = null)
