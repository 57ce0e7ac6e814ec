/*
 * Holds a native ad slot placed inside article text and loads it at most once per holder, under a
 * position id derived from position. loadAd gives the container a rounded background, then either
 * hands the slot to a pending interstitial or requests a native ad. When that ad loads, its
 * listener swaps the rounded background for the flat c1 colour.
 */
package app.adapter.holder

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.action.SwitchFunction0
import app.ads.NativeAd2
import app.ads2.AdListener2
import app.ads2.AdManager
import app.ui.binding.AdParagraphBinding
import app.ui.RoundedCornersTransform
import com.gallatra.android.novanews.R
import com.optimobi.ads.optAdApi.bean.OptAdInfo

class ParagraphAdHolder(val binding: AdParagraphBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    // 广告相关
    var adView: NativeAd2? = null
    val adListener = SwitchFunction0(this@ParagraphAdHolder, 19)
    var adShown: Boolean = false
    @JvmField
    var position: Int = 0
    fun loadAd() {
        val positionId: String
        // Position 0 maps to NewsDetails_12Line; any other value, for example 3, maps to
        // NewsDetails_followup30_3.
        positionId = if (position == 0) {
            "NewsDetails_12Line"
        } else {
            "NewsDetails_followup30_" + position
        }
        // adShown is set before any loading and is never reset here, so every later call returns
        // at once, even if no ad ended up loaded.
        if (adShown) return
        adShown = true
        val adContainer = binding.layoutAd
        val context: Context = adContainer.getContext()
        adContainer.setBackground(RoundedCornersTransform(context, 0, 0, 0, 30))
        adView?.destroy()
        // A pending interstitial takes priority: it is consumed with this position id and no
        // native ad is requested.
        if (AdManager.hasPendingInterstitial()) {
            AdManager.consumePendingInterstitial(positionId)
        } else {
            // 广告加载后换成纯色背景
            val listener = object : AdListener2 {
                override fun onAdShow(info: OptAdInfo?) {}

                // Only onAdLoaded acts; it replaces the rounded background with the flat c1
                // colour. The other callbacks do nothing.
                override fun onAdLoaded() {
                    val view = binding.layoutAd
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c1))
                }

                override fun onAdReward(info: OptAdInfo?, i: Int) {}

                override fun onAdPaid(value: Double, type: Int) {}

                override fun onAdClose(byUser: Boolean) {}
            }
            // When ads are skipped, adView becomes null and the rounded background stays.
            adView = if (AdManager.shouldSkipAds()) {
                null
            } else {
                AdManager.loadNativeAdView(
                    binding.layoutAd,
                    positionId,
                    R.layout.layout_ad_native_paragraph,
                    1,
                    listener
                )
            }
        }
    }

    /** The shown ad, under the name the ad's close (SwitchFunction0 19) destroys and clears it by. */
    var nativeAd: NativeAd2?
        get() = adView
        set(value) { adView = value }
}
