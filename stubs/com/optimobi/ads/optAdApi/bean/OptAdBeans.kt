// Stand-in for the Optimobi ad mediation SDK (not served here): the beans that the app's ad code
// reads.
package com.optimobi.ads.optAdApi.bean

class OptAdError(@JvmField val code: Int, @JvmField val subCode: Int, @JvmField val msg: String)

enum class OptAdErrorEnum(@JvmField val code: Int, @JvmField val msg: String) {
    ERROR_LOAD_WF_NO_AD(1001, "no fill"),
    ERROR_SHOW_ERROR_IS_NULL(2001, "no ad ready to show"),
}

enum class OptStatus { STATUS_SUCCESS, STATUS_FAILED }

enum class OptAdSceneType { NATIVE, INTERSTITIAL, REWARD }

object OptAdPlatform {
    @JvmStatic
    fun getPlatFormName(platformId: Int): String = "platform_$platformId"
}
