package ads.core

import analytics.AnalyticsLogger
import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import app.ads2.AdListener2
import app.ads2.AdManager
import app.ads2.NativeAdListener
import com.optimobi.ads.optAdApi.OptAdSdk
import com.optimobi.ads.optAdApi.OptAdUnit
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptAdPlatform
import com.optimobi.ads.optAdApi.bean.OptAdSceneType
import com.optimobi.ads.optAdApi.listener.OptAdShowListener

/** The app's ad placements on the mediation SDK, and how it shows them. */
object AdUtil {
    val interstitialAd = OptAdUnit("Interstitial")
    val interstitialAdBackup = OptAdUnit("Interstitial_Backup")
    val rewardAd = OptAdUnit("Reward")
    val bannerAd = OptAdUnit("Banner")
    val nativeAd = OptAdUnit("Native")
    val nativeAdBackup = OptAdUnit("Native_Backup")
    val appOpenAd = OptAdUnit("AppOpen")

    /** Starts the ad SDK; AdManager asks for ads only once it is up. */
    @JvmStatic
    fun init(application: Application) {
        OptAdSdk.init(application) { AdManager.initialized.set(true) }
    }

    fun isInterstitialReady(): Boolean = interstitialAd.isReady() != null

    fun isNativeReady(): Boolean = nativeAd.isReady() != null

    /**
     * Shows the ready native ad of [source] at [location] in [container]. With none ready it
     * returns null and, when [loadIfNone], starts a load whose outcome reaches [listener].
     */
    fun showNativeAd(
        container: ViewGroup, location: String, layoutId: Int, listener: NativeAdListener,
        sceneType: OptAdSceneType, loadIfNone: Boolean, source: OptAdUnit,
    ): View? {
        source.shouldShow(location)
        val view = source.showNative(container, layoutId, location, sceneType, listener)
        if (view == null && loadIfNone) source.loadAd(false, listener)
        return view
    }

    /** Hands the show on to [adSource]; [listener] hears how it ends. */
    fun showInterstitial(
        activity: Activity?, positionId: String, listener: AdListener2,
        sceneType: OptAdSceneType = OptAdSceneType.INTERSTITIAL, adSource: OptAdUnit = interstitialAd,
    ): Boolean {
        adSource.show(activity, positionId, sceneType, object : OptAdShowListener {
            override fun onAdShow(info: OptAdInfo) = listener.onAdShown(info)
            override fun onAdPaid(ecpm: Double, platformId: Int) = listener.onAdPaid(ecpm, platformId)
            override fun onAdReward(info: OptAdInfo) {}
            override fun onAdClose(info: OptAdInfo) {
                listener.onAdClosed()
                listener.onAdFinished(true)
            }
            override fun onAdShowFailed(error: OptAdError) = listener.onAdFinished(false)
        })
        return true
    }

    fun trackRewardedShow(platformId: Int, positionId: String, type: String) =
        track("Sum_RewardedAd_Show", platformId, positionId, type)

    fun trackRewardedClick(platformId: Int, positionId: String, type: String) =
        track("Sum_RewardedAd_Click", platformId, positionId, type)

    private fun track(event: String, platformId: Int, positionId: String, type: String) {
        AnalyticsLogger.logEventWithParams(
            event, "Location", positionId, "Platform", OptAdPlatform.getPlatFormName(platformId), "Type", type
        )
    }
}
