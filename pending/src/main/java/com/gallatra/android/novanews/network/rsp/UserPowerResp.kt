package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.network.rsp.pay.UserPower
import serialization.JsonField

/**
 * userPower is declared non-null, unlike the nullable fields in the other responses.
 */
data class UserPowerResp (
    @JsonField("user_power")
    val userPower: UserPower
)
