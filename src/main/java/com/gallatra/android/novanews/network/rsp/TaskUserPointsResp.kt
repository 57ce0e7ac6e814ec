package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The user's points after a task or an exchange, and the points it added. */
data class TaskUserPointsResp(
    @SerializedName("user_points")
    val userPoints: UserPoints? = null,
    @SerializedName("add_point")
    val addPoint: Long = 0,
)
