package com.gallatra.android.novanews.ui.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.dispatch.UiActionHandler
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.optimobi.ads.optAdApi.OptAdUnit
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptAdSceneType
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener
import com.optimobi.ads.optAdApi.listener.OptAdShowListener
import util.setOnClick

/**
 * The open-screen native ad over the whole screen (no toolbar, no window background): the native
 * placement's ready ad is drawn into the page in its open-screen layout; with none ready a load is
 * started and shown when it ends with an ad. The page closes on its close button, when the ad is
 * closed, and when no ad could be shown.
 */
class FullScreenOpenScreenNativeAdActivity : BaseActivity<FullScreenOpenScreenNativeAdActivity.Binding>(),
    OptAdLoadListener, OptAdShowListener {

    /** activity_full_screen_native_ad: the ad's container and the close button. */
    class Binding(root: FrameLayout) : InflatedBinding(root) {
        val adContainer: FrameLayout = find(R.id.ad_container)
        val actionClose: TextView = find(R.id.action_close)
    }

    private val adUnit = OptAdUnit(PLACEMENT)

    override fun hasToolbar(): Boolean = false

    override fun createBinding(contentContainer: ViewGroup?): Binding =
        Binding(LayoutInflater.from(this).inflate(R.layout.activity_full_screen_native_ad, contentContainer, false) as FrameLayout)

    override fun init() {
        adUnit.shouldShow(SCENE)
    }

    override fun bindViews() {
        binding.actionClose.setOnClick(UiActionHandler(this, 16))
        if (!showAd()) adUnit.loadAd(false, this)
    }

    private fun showAd(): Boolean =
        adUnit.showNative(binding.adContainer, R.layout.ad_full_screen_open_screen_native, SCENE, OptAdSceneType.NATIVE, this) != null

    override fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?) {
        if (isFinishing) return
        if (status != OptStatus.STATUS_SUCCESS || !showAd()) finish()
    }

    override fun onAdShow(info: OptAdInfo) {}

    override fun onAdPaid(ecpm: Double, platformId: Int) {}

    override fun onAdReward(info: OptAdInfo) {}

    override fun onAdClose(info: OptAdInfo) = finish()

    override fun onAdShowFailed(error: OptAdError) = finish()

    companion object {
        /** The native placement (the one AdUtil names "Native"). */
        const val PLACEMENT = "Native"
        const val SCENE = "OpenScreen"
    }
}
