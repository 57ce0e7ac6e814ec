package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** What points are worth: chargeRate points to one unit of symbol's currency. */
data class CurrencyInfo(
    @SerializedName("charge_rate")
    val chargeRate: Int = 0,
    @SerializedName("symbol")
    val symbol: String = "$",
)
