package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** One exchange of points for goods: what, when (milliseconds) and how many coins it cost ("-500"). */
data class ExchangeRecord(
    val name: String = "",
    @SerializedName("create_time") val createTime: Long = 0,
    val coins: String = "",
)
