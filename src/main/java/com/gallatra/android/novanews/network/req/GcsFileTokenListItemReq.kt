/*
 * One entry of GcsFileTokenReq's list: a file_key, a name and an integer file_type, each sent
 * under its Gson key.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenListItemReq(
    @field:SerializedName("file_key") val fileKey: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("file_type") val fileType: Int,
)
