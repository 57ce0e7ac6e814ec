package app.ads.listener

import app.ads2.AdListener2

/** An ad's end handed to [listener]: it runs once the ad closed, or could not show (CallbackDispatcher2 7, the guide's interstitial). */
class BannerAdWrapper(private val listener: () -> Any?) : AdListener2 {
    override fun onAdFinished(success: Boolean) {
        listener()
    }
}
