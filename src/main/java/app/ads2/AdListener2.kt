package app.ads2

import com.optimobi.ads.optAdApi.bean.OptAdInfo

/**
 * What the app hears of one ad request: shown, closed, rewarded, paid, and how it ended. The feed's
 * ad rows name these moments in their own words (loaded, shown, state changed, revenue, closed);
 * each of those is reached from the moment it stands for.
 */
interface AdListener2 {
    fun onAdShown(info: OptAdInfo?) {
        onAdShow(info)
        onAdShown()
    }

    fun onAdClosed() = onAdClose(true)
    fun onAdReward(info: OptAdInfo?, amount: Int) {}
    fun onAdPaid(ecpm: Double, platformId: Int) = onAdRevenue(ecpm, platformId)

    /** Called once per request: true when the ad was shown, false when none could be. */
    fun onAdFinished(success: Boolean) {
        if (success) {
            onAdLoaded(null)
            onAdLoaded()
        }
        onAdStateChanged(success)
    }

    fun onAdShow(info: OptAdInfo?) {}
    fun onAdShown() {}
    fun onAdClose(byUser: Boolean) {}
    fun onAdRevenue(revenue: Double, scope: Int) {}
    fun onAdLoaded(info: OptAdInfo?) {}
    fun onAdLoaded() {}
    fun onAdStateChanged(visible: Boolean) {}
}
