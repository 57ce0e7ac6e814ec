/*
 * Answers each AdListener2 callback it overrides with Unit and does nothing, for places that need
 * a listener but handle no ad events.
 */
package app.adapter

import app.ads2.AdListener2
import com.optimobi.ads.optAdApi.bean.OptAdInfo

class EmptyAdListener : AdListener2 {
    override fun onAdFinished(success: Boolean) = Unit
    override fun onAdShown(info: OptAdInfo?) = Unit
    override fun onAdPaid(ecpm: Double, platformId: Int) = Unit
    override fun onAdReward(info: OptAdInfo?, amount: Int) = Unit
    override fun onAdClosed() = Unit
}
