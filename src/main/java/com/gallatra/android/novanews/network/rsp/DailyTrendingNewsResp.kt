package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** Today's trending search keywords. */
data class DailyTrendingNewsResp(@SerializedName("keywords_list") val keywordsList: List<DailyTrendingNewsInfo>? = null)
