package app.ads2

import com.optimobi.ads.optAdApi.bean.OptAdInfo

/**
 * What the app hears of one ad request: shown, closed, rewarded, paid, and how it ended. The ad
 * code calls the first name of each event; the screens and the feed's ad rows override the name
 * they know it by (loaded, shown, state changed, revenue, closed), reached from the moment it stands for.
 */
interface AdListener2 {
    fun onAdShown(info: OptAdInfo?) {
        onAdShow(info)
        onAdShown()
    }

    fun onAdClosed() = onAdClose(true)
    fun onAdClicked() {}
    fun onAdReward(info: OptAdInfo?, amount: Int) {}
    fun onAdPaid(ecpm: Double, platformId: Int) = onAdRevenue(ecpm, platformId)

    /** Called once per request: true when the ad was shown, false when none could be (the slot collapses). */
    fun onAdFinished(success: Boolean) {
        if (success) {
            onAdLoaded(null)
            onAdLoaded()
        }
        onAdStateChanged(success)
        onAdVisibilityChanged(success)
        onAdClosed(success)
    }

    fun onAdShow(info: OptAdInfo?) {}
    fun onAdShown() {}
    fun onAdClose(byUser: Boolean) {}
    fun onAdRevenue(revenue: Double, scope: Int) {}
    fun onAdLoaded(info: OptAdInfo?) {}
    fun onAdLoaded() {}
    fun onAdStateChanged(visible: Boolean) {}
    fun onAdVisibilityChanged(isShow: Boolean) {}
    fun onAdClosed(success: Boolean) {}
}
