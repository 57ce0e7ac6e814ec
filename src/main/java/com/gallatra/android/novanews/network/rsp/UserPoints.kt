/*
 * Gson model of user points and their update time.
 */
package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

data class UserPoints(
    @SerializedName("points")
    var points: Long,
    @SerializedName("update_time")
    val updateTime: Long,
){
    /**
     * Defaults: zero points, update time -1.
     */
    constructor():this(0,-1)
}
