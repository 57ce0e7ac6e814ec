/*
 * Loads a native ad into a feed row's ad container and grows or collapses the row as the ad's
 * listener reports on it. loadAd either hands the position to a pending interstitial or starts a
 * native load whose listener calls showAdLayout and hideAdLayout. isAdLoaded, set once an ad has
 * loaded, stops hideAdLayout from collapsing the row after that.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdListener2
import app.ads2.AdManager
import app.ui.actions.LayoutRunnable
import app.ui.binding.AdNormalItemBinding
import app.ads.NativeAd2
import ads.core.AdUtil
import com.optimobi.ads.optAdApi.bean.OptAdInfo

class AdViewHolder(
    val binding: AdNormalItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /** The row's release (recycled, or the feed goes): its ad is destroyed. */
    val layoutRunnable: () -> Unit = {
        adView?.destroy()
        adView = null
    }
    /**
     * Set by onAdLoaded and cleared when the position goes to a pending interstitial; while it is
     * true, hideAdLayout returns at once.
     */
    var isAdLoaded = false
    var adView: NativeAd2? = null

    fun loadAd(positionId: String, loadHeadDrawer: Boolean) {
        val inNoAdDuration = AdUtil.isNativeReady()
        if (inNoAdDuration) {
            showAdLayout()
        }

        val hasPendingInterstitial = AdManager.hasPendingInterstitial()
        // A pending interstitial takes this position, so no native ad is requested and adView
        // stays null, which collapses the row below.
        if (hasPendingInterstitial) {
            isAdLoaded = false
            AdManager.consumePendingInterstitial(positionId)
            adView = null
        } else {
            adView = AdManager.loadNativeAdForParent(binding.layoutAd, positionId, object : AdListener2 {
                override fun onAdLoaded(info: OptAdInfo?) {
                    isAdLoaded = true
                    binding.line.visibility = View.VISIBLE
                }

                override fun onAdShown() {
                    showAdLayout()
                }

                override fun onAdStateChanged(visible: Boolean) {
                    if (!visible) {
                        hideAdLayout()
                    }
                }

                override fun onAdRevenue(revenue: Double, scope: Int) {}

                override fun onAdReward(info: OptAdInfo?, type: Int) {}

            }, loadHeadDrawer)
        }
        // Null either when no native load was started or when loadNativeAdForParent returned no
        // view.
        if (adView == null) {
            hideAdLayout()
        }
    }

    fun showAdLayout() {
        val oldHeight = binding.adRoot.height
        val oldAdHeight = binding.layoutAd.height

        adView?.destroy()
        adView = null

        binding.adRoot.visibility = View.VISIBLE
        binding.line.visibility = View.VISIBLE

        binding.adRoot.layoutParams.run {
            height = RecyclerView.LayoutParams.WRAP_CONTENT
            binding.adRoot.layoutParams = this
        }

        binding.layoutAd.layoutParams.run {
            height = RecyclerView.LayoutParams.WRAP_CONTENT
            binding.layoutAd.layoutParams = this
        }

        val newHeight = binding.adRoot.height
        val newAdHeight = binding.layoutAd.height
    }

    fun hideAdLayout() {
        // Once an ad has loaded, a later invisibility report or a null adView leaves the row as it
        // is.
        if (isAdLoaded) return
        adView?.destroy()
        adView = null

        // Both the root and the ad container are shrunk to 1 pixel, so a later showAdLayout must
        // reset each of them to WRAP_CONTENT, which it does.
        binding.adRoot.layoutParams.run {
            height = 1
            binding.adRoot.layoutParams = this
        }
        binding.layoutAd.layoutParams.run {
            height = 1
            binding.layoutAd.layoutParams = this
        }
        val adHeight = binding.adRoot.height
        val adAdHeight = binding.layoutAd.height

        binding.adRoot.visibility = View.GONE
    }

    companion object {
        const val INVALID_POSITION = 0
    }

}
