package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A user the signed-in user blocked (api/user/queryBlackUserList), as the black list shows it. */
data class BlockUserListRsp(
    @SerializedName("user_id") val userId: Long? = null,
    val name: String? = null,
    val photo: String? = null,
    @SerializedName("city_show") val cityShow: String? = null,
    @SerializedName("admin_code") val adminCode: String? = null,
    @SerializedName("join_time") val joinTime: Long? = null,
) {
    /** The name the list shows. */
    val showName: String get() = name ?: ""
}
