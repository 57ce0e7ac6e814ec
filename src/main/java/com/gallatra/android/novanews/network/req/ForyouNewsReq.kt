/*
 * Gson request body where city and token keep their property names and only refreshMode is sent as
 * refresh_mode.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class ForyouNewsReq(
    val city: String,
    @field:SerializedName("refresh_mode") val refreshMode: Int,
    val token: String
)
