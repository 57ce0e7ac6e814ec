/*
 * Gson request body that wraps GcsFileSuccessListItemReq entries under the single key list.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileSuccessReq(
    @field:SerializedName("list") val list: List<GcsFileSuccessListItemReq>,
)
