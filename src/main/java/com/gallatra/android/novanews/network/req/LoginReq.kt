package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Signs in with a third-party account token. */
data class LoginReq(
    @SerializedName("account_type") val accountType: Int,
    @SerializedName("third_token") val thirdToken: String,
)
