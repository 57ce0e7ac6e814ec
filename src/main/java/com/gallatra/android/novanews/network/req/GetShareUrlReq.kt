package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Asks for a news' short link for one share channel. */
data class GetShareUrlReq(@SerializedName("news_id") val newsId: Long, val channel: String)
