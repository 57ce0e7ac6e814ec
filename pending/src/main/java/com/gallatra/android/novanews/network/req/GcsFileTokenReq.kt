package com.gallatra.android.novanews.network.req

import hh.b_2

/**
 * applyToken is an Int rather than a Boolean, so any integer can be set here.
 */
data class GcsFileTokenReq(
    @field:b_2("apply_token") val applyToken: Int,
    @field:b_2("list") val list: List<GcsFileTokenListItemReq>,
)
