package com.gallatra.android.novanews.model

import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.VisibleConfig
import com.gallatra.android.novanews.network.rsp.pay.UserPower
import com.google.gson.annotations.SerializedName

/** What signing in gives: the account, its token, what it has paid for, its settings and the media it follows. */
data class AuthModel(
    var user: User,
    val token: String = "",
    @SerializedName("follow_list") val followList: List<NewUserMedia>? = null,
    @SerializedName("user_power") var userPower: UserPower? = null,
    var config: VisibleConfig? = null,
    @SerializedName("election_flag") var electionFlag: String? = null,
)
