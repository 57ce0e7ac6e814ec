package com.gallatra.android.novanews.network.req

import hh.b_2

data class GcsFileTokenListItemReq(
    @field:b_2("file_key") val fileKey: String,
    @field:b_2("name") val name: String,
    @field:b_2("file_type") val fileType: Int,
)
