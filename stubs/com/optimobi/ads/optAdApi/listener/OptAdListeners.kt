// Stand-in for the Optimobi ad mediation SDK (not served here): the listeners that the app hands to
// a load or a show.
package com.optimobi.ads.optAdApi.listener

import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptStatus

interface OptAdLoadListener {
    fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?)
}

interface OptAdShowListener {
    fun onAdShow(info: OptAdInfo)
    fun onAdPaid(ecpm: Double, platformId: Int)
    fun onAdReward(info: OptAdInfo)
    fun onAdClose(info: OptAdInfo)
    fun onAdShowFailed(error: OptAdError)
}
