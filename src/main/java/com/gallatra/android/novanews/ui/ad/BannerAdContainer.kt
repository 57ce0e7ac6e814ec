package com.gallatra.android.novanews.ui.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import api.UserCenter
import app.ads.slot.BannerSlot
import com.novanews.analysis.AnalyticsIds
import com.optimobi.ads.optAdApi.OptAdUnit
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptAdSceneType
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener
import com.optimobi.ads.optAdApi.listener.OptAdShowListener

/**
 * A page's banner slot (the video pages, news detail): [loadAd] loads the banner placement and shows
 * its ad here under [positionId] (else its slot's), unless the reader is VIP or a rewarded ad's block
 * (mmkv_key_reward_block_ads_benefit_end_time) still runs. A preload keeps the ad in the placement.
 */
class BannerAdContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var positionId = ""

    fun loadAd(preload: Boolean = false, slot: BannerSlot? = null) {
        val blockEnd = com.tencent.mmkv.MMKV.defaultMMKV().decodeLong("mmkv_key_reward_block_ads_benefit_end_time")
        if (UserCenter.isVip || blockEnd > AnalyticsIds.currentTimeMillis()) {
            removeAllViews()
            visibility = View.GONE
            return
        }
        val position = positionId.ifEmpty { slot?.positionId ?: PLACEMENT.placementId }
        PLACEMENT.loadAd(false, object : OptAdLoadListener {
            override fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?) {
                if (!preload && status == OptStatus.STATUS_SUCCESS) {
                    this@BannerAdContainer.visibility = View.VISIBLE
                    PLACEMENT.showNative(this@BannerAdContainer, 0, position, OptAdSceneType.NATIVE, ShowListener)
                }
            }
        })
    }

    private object ShowListener : OptAdShowListener {
        override fun onAdShow(info: OptAdInfo) {}
        override fun onAdPaid(ecpm: Double, platformId: Int) {}
        override fun onAdReward(info: OptAdInfo) {}
        override fun onAdClose(info: OptAdInfo) {}
        override fun onAdShowFailed(error: OptAdError) {}
    }

    companion object {
        /** The mediation SDK's banner placement (AdUtil.bannerAd's). */
        private val PLACEMENT = OptAdUnit("Banner")
    }

    /** Loads and shows the banner (UiActionHandler 18: the link page's bottom). */
    fun loadBanner() = loadAd()
}
