package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** Today's sign-in done: the sign-in state, the user's points after it and the points it added. */
class TaskSignInCompleteResp(
    @SerializedName("user_status") val userStatus: SignInStatus? = null,
    @SerializedName("user_points") val userPoints: UserPoints? = null,
    @SerializedName("add_point") val addPoint: Long = 0,
)
