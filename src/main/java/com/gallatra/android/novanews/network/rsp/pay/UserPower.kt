package com.gallatra.android.novanews.network.rsp.pay

import com.google.gson.annotations.SerializedName

/** What the account has paid for. */
data class UserPower(
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("expire_time") val expireTime: Long = 0,
)
