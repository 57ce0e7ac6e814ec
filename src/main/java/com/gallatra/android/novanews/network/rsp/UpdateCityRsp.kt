package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * 变更城市返回
 */
data class UpdateCityRsp(
    var user: User,
    @SerializedName("election_flag")
    var electionFlag: String? = ""
)
