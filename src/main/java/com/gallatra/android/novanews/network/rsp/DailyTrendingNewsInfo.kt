package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News
import com.google.gson.annotations.SerializedName

/** A trending search keyword, how often it was searched ("12K") and a news about it. */
data class DailyTrendingNewsInfo(
    val keywords: String? = null,
    @SerializedName("search_count") val searchCount: String? = null,
    val news: News? = null,
)
