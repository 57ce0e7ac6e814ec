package com.gallatra.android.novanews.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/** One lottery draw of a lottery push (lottery_list). */
class LotteryItemMessage(
    val name: String = "",
    @SerializedName("round_number") val roundNumber: Int = 0,
    @SerializedName("jack_pot") val jackPot: Long = 0,
    val numbers: String = "",
) {
    /** The draw as one line of the notification. */
    fun pushMessage(context: Context): String = "$name #$roundNumber: $numbers"
}
