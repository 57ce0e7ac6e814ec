package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * An answer that carries the signed-in user (api/user/info, api/user/updateUserPhoto); the user's
 * info also brings the settings that the app shows (config), whether the election pages show
 * (election_flag) and the install's cost-per-install value (cpi).
 */
class UserInfoRsp(
    val user: User = User(),
    val config: VisibleConfig? = null,
    @SerializedName("election_flag") val electionFlag: String? = null,
    val cpi: String? = null,
)
