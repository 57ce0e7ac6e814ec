/*
 * Manages the recommended-ad slot on a news detail page. requestAd runs once until destroyAd
 * resets it, and it opens the slot first when a native ad is already ready. It then either serves
 * a pending interstitial or loads a detail native ad. If no ad view results, the slot collapses to
 * a height of 1 pixel and is hidden. RecommendAdListener reopens the slot and hands the root view
 * to the page when the ad shows, and collapses the slot when the ad turns invisible.
 */
package app.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewProvider
import app.ads.NativeAd2
import app.ads2.AdManager
import app.ui.binding.AdDetailRecommendBinding
import ads.core.AdUtil
import kotlin.jvm.functions.Function1

class RecommendAdHolder(val binding: AdDetailRecommendBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    // 广告管理
    @JvmField
    var adView: NativeAd2? = null
    /**
     * Guards requestAd against repeat requests; only destroyAd clears it.
     */
    var adRequested: Boolean = false
    /**
     * When true, collapseAdView does nothing. requestAd sets it to false on the interstitial path.
     */
    @JvmField
    var adHidden: Boolean = false
    val adListener = ViewProvider(this@RecommendAdHolder, 9)

    /**
     * Destroys any current ad, shows the root and the divider, and sets both the root and ad
     * container heights back to WRAP_CONTENT, undoing an earlier collapse.
     */
    fun expandAdView() {
        val containerView: View = binding.adRoot
        val containerHeight: Int = containerView.height
        val adCardContainer: FrameLayout = binding.layoutAd
        val adContainerHeight: Int = adCardContainer.height
        adView?.destroy()
        adView = null
        binding.adRoot.isVisible = true
        binding.line.isVisible = true
        val containerParams = containerView.layoutParams
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerView.layoutParams = containerParams
        val adContainerParams: ViewGroup.LayoutParams = adCardContainer.getLayoutParams()
        adContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        adCardContainer.setLayoutParams(adContainerParams)
        val containerHeightExpend: Int = containerView.getHeight()
        val adContainerHeightExpend: Int = adCardContainer.getHeight()
    }

    // 收起广告视图（高度=1）
    fun collapseAdView() {
        // Skipped when adHidden is set. Otherwise the ad is destroyed and both views are set 1
        // pixel tall before the root goes GONE.
        if (adHidden) return
        adView?.destroy()
        adView = null
        val containerView: View = binding.adRoot
        val containerParams: ViewGroup.LayoutParams = containerView.getLayoutParams()
        containerParams.height = 1
        containerView.setLayoutParams(containerParams)
        val adCardContainer: FrameLayout = binding.layoutAd
        val adContainerParams: ViewGroup.LayoutParams = adCardContainer.getLayoutParams()
        adContainerParams.height = 1
        adCardContainer.setLayoutParams(adContainerParams)
        val containerHeightExpend: Int = containerView.getHeight()
        val adContainerHeightExpend: Int = adCardContainer.getHeight()
        containerView.setVisibility(View.GONE)
    }

    // 销毁广告资源
    fun destroyAd() {
        // Clearing adRequested lets the next requestAd call load again.
        adRequested = false
        adView?.destroy()
        adView = null
    }

    // 请求广告
    fun requestAd(showCallBack: Function1<View?, Unit?>) {
        if (adRequested) return
        adRequested = true
        // Opening the slot before the load gives a ready native ad room to render. Note that
        // expandAdView also destroys any earlier ad.
        val isNativeReady: Boolean = AdUtil.isNativeReady()
        if (isNativeReady) {
            expandAdView()
        }
        val hasPendingInterstitial: Boolean = AdManager.hasPendingInterstitial()
        if (hasPendingInterstitial) {
            adHidden = false
            AdManager.consumePendingInterstitial("NewsDetails_Recommend")
            adView = null
        } else {
            val adCardContainer: FrameLayout = binding.layoutAd
            val adView1: NativeAd2? = AdManager.loadDetailNativeAd(
                adCardContainer,
                "NewsDetails_Recommend",
                RecommendAdListener(this, showCallBack)
            )
            adView = adView1
        }
        // A null adView covers both the interstitial path and a null result from
        // loadDetailNativeAd, and the slot collapses in either case.
        if (adView == null) {
            collapseAdView()
        }
    }

    /** The recommended ad's request: the slot opens and the page is told once the ad shows, and folds away when none can be. */
    class RecommendAdListener(private val holder: RecommendAdHolder, private val showCallBack: Function1<View?, Unit?>) : app.ads2.AdListener2 {
        /**
         * Both heights go back to WRAP_CONTENT because a collapse may have left them at 1 pixel.
         * Only then is the root view passed to the page's callback.
         */
        override fun onAdShown() {
            holder.binding.adRoot.visibility = View.VISIBLE
            holder.binding.adRoot.layoutParams = holder.binding.adRoot.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            holder.binding.layoutAd.layoutParams = holder.binding.layoutAd.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            showCallBack.invoke(holder.binding.adRoot)
        }

        /**
         * Only an invisible state acts: it collapses the slot, unless adHidden is set.
         */
        override fun onAdStateChanged(visible: Boolean) {
            if (!visible) holder.collapseAdView()
        }
    }
}
