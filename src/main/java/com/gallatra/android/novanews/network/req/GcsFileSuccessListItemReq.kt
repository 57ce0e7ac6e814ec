/*
 * One entry of GcsFileSuccessReq's list, pairing a file_key with a path.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileSuccessListItemReq(
    @field:SerializedName("file_key") val fileKey: String,
    @field:SerializedName("path") val path: String,
)
