/*
 * Gson model keyed by file_key that carries a path and an integer exist value, kept in the req
 * package.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenListItemResp(
    @field:SerializedName("file_key") val fileKey: String,
    @field:SerializedName("exist") val exist: Int,
    @field:SerializedName("path") val path: String,
)
