package com.gallatra.android.novanews.network.req

import hh.b_2

data class GcsFileSuccessReq(
    @field:b_2("list") val list: List<GcsFileSuccessListItemReq>,
)
