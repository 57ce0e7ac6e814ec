package com.gallatra.android.novanews.network.req

import hh.b_2

data class GcsFileSuccessListItemReq(
    @field:b_2("file_key") val fileKey: String,
    @field:b_2("path") val path: String,
)
