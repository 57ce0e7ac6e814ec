package com.gallatra.android.novanews.model

import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.network.rsp.User
import com.google.gson.annotations.SerializedName

/** What signing in gives: the account, its token and the media it follows. */
data class AuthModel(
    var user: User,
    val token: String = "",
    @SerializedName("follow_list") val followList: List<NewsMediaV2>? = null,
)
