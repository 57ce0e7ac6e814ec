package com.gallatra.android.novanews.service

import api.UserServiceHolder
import com.gallatra.android.novanews.network.req.FcmTokenReq
import com.tencent.mmkv.MMKV
import request.collectAll

/**
 * Sends the registration token to the backend. A sent token is stored, so that FcmTokenHandler
 * sends it again only when it changes or the last upload failed.
 */
class TokenUploadTask(private val token: String) {

    suspend operator fun invoke() {
        val result = collectAll(UserServiceHolder) { it.uploadFcmToken(FcmTokenReq(token)) }
        val sent = result.response?.isSuccess() == true
        if (sent) MMKV.defaultMMKV().encode("FCM_TOKEN", token)
        MMKV.defaultMMKV().encode("FCM_TOKEN_FAIL", !sent)
        FCMService.isUploading = false
    }
}
