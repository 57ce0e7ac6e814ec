package com.gallatra.android.novanews.network.rsp

/** An answer that carries the signed-in user (api/user/info, api/user/updateUserPhoto). */
class UserInfoRsp(val user: User? = null)
