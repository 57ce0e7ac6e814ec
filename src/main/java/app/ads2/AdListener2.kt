package app.ads2

import com.optimobi.ads.optAdApi.bean.OptAdInfo

/**
 * What the app hears of one ad request: shown, closed, rewarded, paid, and how it ended. The ad
 * code calls the first name of each event; the screens override the name they know it by, which
 * the first name hands on to.
 */
interface AdListener2 {
    /** The ad was shown (a native ad: and its view stands in its slot, see [onAdLoaded]). */
    fun onAdShown(info: OptAdInfo?) {
        onAdShow(info)
        onAdLoaded(info)
    }
    fun onAdShow(info: OptAdInfo?) {}
    fun onAdLoaded(info: OptAdInfo?) {}

    /** A native ad's view stands in its slot: the slot opens to it. */
    fun onAdLoaded() = onAdShown()
    fun onAdShown() {}

    /** A full-screen ad was closed. */
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdReward(info: OptAdInfo?, amount: Int) {}

    fun onAdPaid(ecpm: Double, platformId: Int) = onAdRevenue(ecpm, platformId)
    fun onAdRevenue(ecpm: Double, platformId: Int) {}

    /** Called once per request: true when the ad was shown, false when none could be (the slot collapses). */
    fun onAdFinished(success: Boolean) {
        onAdStateChanged(success)
        onAdVisibilityChanged(success)
        onAdClose(success)
        onAdClosed(success)
    }
    fun onAdStateChanged(visible: Boolean) {}
    fun onAdVisibilityChanged(isShow: Boolean) {}
    fun onAdClose(byUser: Boolean) {}
    fun onAdClosed(success: Boolean) {}
}
