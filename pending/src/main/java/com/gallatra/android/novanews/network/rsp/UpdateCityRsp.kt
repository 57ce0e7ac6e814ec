package com.gallatra.android.novanews.network.rsp

import hh.b_2

/**
 * 变更城市返回
 */
data class UpdateCityRsp(
    var user: User,
    @b_2("election_flag")
    var electionFlag: String? = ""
)
