package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.NativeAd2
import app.ads2.AdListener2
import app.ads2.AdManager
import app.ui.binding.AdCardBinding
import com.gallatra.android.novanews.R

class AdCardHolder(
    val binding: AdCardBinding
) : RecyclerView.ViewHolder(binding.getRoot()) {
    // 广告管理
    var adView: NativeAd2? = null
    /**
     * Bound to this holder, so a caller only needs to supply the position id to load an ad here.
     */
    val adLoadCallback: (String) -> Unit = { positionId ->
        AdCardHolder.loadAd(this@AdCardHolder, positionId)
    }

    companion object {
        fun loadAd(holder: AdCardHolder, positionId: String) {
            // Made visible before any branch runs, so the card stays shown even when no ad view is
            // created.
            holder.binding.cl.setVisibility(View.VISIBLE)
            holder.adView?.destroy()
            holder.adView = null
            val hasPendingInterstitial = AdManager.hasPendingInterstitial()
            // A pending interstitial takes precedence: no native ad is built, and the interstitial
            // count for this position is decremented instead.
            if (hasPendingInterstitial) {
                AdManager.consumePendingInterstitial(positionId)
                holder.adView = null
            } else {
                if (!AdManager.shouldSkipAds()) {
                    holder.adView = AdManager.loadNativeAdView(
                        holder.binding.layoutAd,
                        positionId,
                        R.layout.layout_ad_native_card,
                        0,
                        AdCardListener(holder)
                    )
                } else {
                    holder.adView = null
                }
            }
        }
    }

    /** A card ad's request: the card shows once the ad is shown and folds away when none can be. */
    class AdCardListener(private val holder: AdCardHolder) : AdListener2 {
        override fun onAdShown() {
            holder.binding.cl.visibility = View.VISIBLE
        }

        override fun onAdStateChanged(visible: Boolean) {
            if (!visible) holder.binding.cl.visibility = View.GONE
        }
    }

    /** Loads the ad of [positionId] into this card (NewsFeedAdapter's partial bind). */
    fun loadAd(positionId: String) = loadAd(this, positionId)

    /** The card's release (recycled, or the feed goes; NewsFeedAdapter): its ad is destroyed. */
    val releaseCallback: () -> Unit = {
        adView?.destroy()
        adView = null
    }
}
