package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Asks for the news of one day in history. */
data class DailyHistoryNewsReq(
    val timestamp: Long,
    val day: Int,
    @SerializedName("search_word") val searchWord: String,
    val page: Int,
)
