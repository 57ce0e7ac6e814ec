package app.ads2

import ads.core.AdUtil
import android.view.ViewGroup
import app.resources.LayoutIds
import com.optimobi.ads.optAdApi.bean.OptAdSceneType
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener
import com.optimobi.ads.optAdApi.listener.OptAdShowListener

/**
 * Hands the SDK's events for the native ad at [location] in [container] on to [listener]; an ad
 * loaded for the empty slot is shown in it. A load without an ad or a failed show ends the request with onAdFinished(false), so the slot collapses.
 */
class NativeAdListener(
    private val listener: AdListener2?,
    val location: String,
    private val container: ViewGroup,
    val index: Int,
) : OptAdLoadListener, OptAdShowListener {

    override fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?) {
        // A load started for an empty slot shows its ad there once it comes
        if (status != OptStatus.STATUS_SUCCESS ||
            AdUtil.nativeAd.showNative(container, LayoutIds.layout_ad_native_normal, location, OptAdSceneType.NATIVE, this) == null
        ) listener?.onAdFinished(false)
    }

    override fun onAdShow(info: OptAdInfo) {
        listener?.onAdShown(info)
        listener?.onAdLoaded()
    }

    override fun onAdPaid(ecpm: Double, platformId: Int) {
        listener?.onAdPaid(ecpm, platformId)
    }

    override fun onAdReward(info: OptAdInfo) {}

    override fun onAdClose(info: OptAdInfo) {
        container.removeAllViews()
        listener?.onAdClosed()
    }

    override fun onAdShowFailed(error: OptAdError) {
        listener?.onAdFinished(false)
    }
}
