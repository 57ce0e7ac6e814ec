package app.ads2

import com.optimobi.ads.optAdApi.bean.OptAdInfo

/** What the app hears of one ad request: shown, closed, rewarded, paid, and how it ended. */
interface AdListener2 {
    fun onAdShown(info: OptAdInfo?)
    fun onAdClosed()
    fun onAdReward(info: OptAdInfo?, amount: Int)
    fun onAdPaid(ecpm: Double, platformId: Int)
    /** Called once per request: true when the ad was shown, false when none could be. */
    fun onAdFinished(success: Boolean)
}
