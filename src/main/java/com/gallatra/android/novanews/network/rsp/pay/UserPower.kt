package com.gallatra.android.novanews.network.rsp.pay

import com.google.gson.annotations.SerializedName

/** What the account has paid for. */
data class UserPower(
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("expire_time") val expireTime: Long = 0,
    // A running subscription: its product and its period (PeriodEnum.period)
    @SerializedName("is_sub_vip") val isSubVip: Boolean = false,
    @SerializedName("month_type") val monthType: Int = 0,
    @SerializedName("item_id") val itemId: String = "",
)
