package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** Today's sign-in: the user's sign-in state and the points that signing in today gives. */
class TaskSignInConfigResp(
    @SerializedName("user_status") val userStatus: SignInStatus? = null,
    @SerializedName("today_points") val todayPoints: Int = 0,
) {
    /** Why the request failed; null for an answer of the backend. */
    @Transient var error: Throwable? = null

    fun isError(): Boolean = error != null
}

/** The user's sign-in state: isTodayDone 1 once signed in today. */
class SignInStatus(@SerializedName("is_today_done") val isTodayDone: Int = 0)
