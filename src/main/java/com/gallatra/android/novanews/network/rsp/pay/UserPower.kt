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
) {
    /** 1 when the account is VIP, as the push worker reads it. */
    val vip: Int get() = if (isVip) 1 else 0

    /** The paid power has run out (expire_time, ms, is past). */
    val isExpired: Boolean get() = expireTime < System.currentTimeMillis()
}
