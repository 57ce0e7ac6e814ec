package com.gallatra.android.novanews.network.req

import com.gallatra.android.novanews.model.News
import com.google.gson.annotations.SerializedName

/**
 * The news of what happened on this day in past years; openFlag 1 when the feature is on, today 1
 * when the list is of today's date.
 */
data class HistoryTodayNewsResponse(
    val list: List<News>? = null,
    @SerializedName("open_flag") val openFlag: Int = 0,
    @SerializedName("is_today") val today: Int = 0,
) {
    fun isToday(): Int = today
}
