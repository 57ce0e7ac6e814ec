package com.gallatra.android.novanews.model.election

import com.google.gson.annotations.SerializedName

/** One event of the election calendar, as the server sends it and election_schedule keeps it. */
class ElectionSchedule(
    val id: Int,
    val status: Int,
    val specialId: Int,
    val title: String,
    val desc: String,
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("has_news") val hasNew: Int,
) {
    @SerializedName("is_subscription") var isSubscription: Boolean = false
    @SerializedName("subscription_type") var subscriptionType: Int = 0
    var systemCalendarId: Long = 0
    var insertTime: Long = 0
}
