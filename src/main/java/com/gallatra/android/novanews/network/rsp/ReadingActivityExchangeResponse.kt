package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The reader's awards from the reading events (api/activity/exchangeList), the latest event first. */
class ReadingActivityExchangeResponse(@SerializedName("exchange_list") val exchangeList: List<Exchange>? = null) {

    /** An award won in an event: its place, what it is, and whether it was claimed (status 1). */
    class Exchange(
        @SerializedName("activity_id") val activityId: Long = 0,
        @SerializedName("show_activity_name") val showActivityName: String = "",
        val rank: Int = 0,
        @SerializedName("award_type") val awardType: String = "",
        @SerializedName("award_value") val awardValue: String = "",
        var status: Int = 0,
    )
}
