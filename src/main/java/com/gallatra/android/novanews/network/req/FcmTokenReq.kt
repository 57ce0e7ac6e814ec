package com.gallatra.android.novanews.network.req

/** The registration token sent to /api/user/fcmToken. */
class FcmTokenReq(val token: String)
