/*
 * Pairs a user-info response's data with a backend-settings response's data, in that order.
 */
package app.deeplink

import com.gallatra.android.novanews.network.rsp.BaseResponse

internal object SplashUserInfoCombiner {
    fun combine(infoRsp: BaseResponse<*>, backendSettings: BaseResponse<*>): Pair<Any?, Any?> {
        return infoRsp.data to backendSettings.data
    }
}
