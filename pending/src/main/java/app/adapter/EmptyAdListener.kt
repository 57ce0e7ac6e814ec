package app.adapter

import app.ads2.AdListener2
import com.optimobi.ads.optAdApi.bean.OptAdInfo

/**
 * A no-op AdListener2 for callers that must pass a listener but ignore every ad event.
 */
class EmptyAdListener : AdListener2 {
    override fun onAdVisibilityChanged(isVisible: Boolean) = Unit
    override fun onAdLoaded(state: OptAdInfo) = Unit
    override fun onAdRevenue(revenue: Double, precisionType: Int) = Unit
    override fun onAdReward(state: OptAdInfo, precisionType: Int) = Unit
    override fun onAdClosed() = Unit
}
