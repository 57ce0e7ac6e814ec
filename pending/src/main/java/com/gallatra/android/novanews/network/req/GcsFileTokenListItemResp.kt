package com.gallatra.android.novanews.network.req

import hh.b_2

/**
 * exist is an Int rather than a Boolean, so callers compare it against a number.
 */
data class GcsFileTokenListItemResp(
    @field:b_2("file_key") val fileKey: String,
    @field:b_2("exist") val exist: Int,
    @field:b_2("path") val path: String,
)
