package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** One change of the user's points: what for, when (milliseconds) and how many ("+50", "-500"). */
data class BonusPoint(
    val name: String = "",
    @SerializedName("create_time") val createTime: Long = 0,
    val coins: String = "",
)
