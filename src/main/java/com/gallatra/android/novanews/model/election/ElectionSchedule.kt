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

    /** The day of the month it starts on, e.g. "05". */
    val scheduleDay: String get() = java.text.SimpleDateFormat("dd", java.util.Locale.US).format(java.util.Date(startTime * 1000))

    /** Going on now (start and end in seconds). */
    fun isProcess(): Boolean = System.currentTimeMillis() / 1000 in startTime..endTime

    fun isFuture(): Boolean = startTime > System.currentTimeMillis() / 1000

    /** Whether a row showing [other] would look the same. */
    fun getContentSame(other: ElectionSchedule): Boolean = title == other.title && desc == other.desc &&
        startTime == other.startTime && endTime == other.endTime && isSubscription == other.isSubscription
}
