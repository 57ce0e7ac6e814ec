package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** One draw of a Brazilian lottery (/api/localization/br/lotteryList). */
class LotteryData(
    @SerializedName("lottery_type") val lotteryType: Int = 0,
    @SerializedName("contest_number") val contestNumber: String = "",
    @SerializedName("draw_date") val drawDate: String = "",
    @SerializedName("prize_amount") val prizeAmount: String = "",
)
