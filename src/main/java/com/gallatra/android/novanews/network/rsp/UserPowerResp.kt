/*
 * Gson wrapper mapping the user_power JSON field to a UserPower.
 */
package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.network.rsp.pay.UserPower
import com.google.gson.annotations.SerializedName

data class UserPowerResp (
    @SerializedName("user_power")
    val userPower: UserPower
)
