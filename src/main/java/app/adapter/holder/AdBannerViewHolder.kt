/*
 * Shows a banner-style native ad in a feed row. showAd resets the row and schedules the load
 * through a main-thread Handler; BannerLoadCallback performs the load, and AdBannerListener
 * resizes the row and its divider as the ad reports loading, showing and hiding. The nested
 * callback and listener reach adView and the views through the holder reference they keep. A call
 * to showAd made before the previous delayed message fires replaces it, so only the last position
 * id is loaded.
 */
package app.adapter.holder

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdListener2
import app.callbacks.RefreshRunnable
import app.ui.binding.AdSmallItemBinding
import app.util2.ViewUtils
import app.ads.NativeAd2
import ads.core.AdUtil
import app.ads2.AdManager
import app.resources.LayoutIds
import com.optimobi.ads.optAdApi.bean.OptAdInfo

class AdBannerViewHolder(val binding: AdSmallItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Uses the main looper, so the ad load and every view change it triggers happen on the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper(), BannerLoadCallback(this))
    var adView: NativeAd2? = null
    val refreshRunnable = RefreshRunnable(this)

    fun showAd(positionId: String) {
        // Destroys the ad from an earlier bind before the row is reused for a new position.
        adView?.destroy()

        // Shrinks the row to 1 pixel while the load is pending; the block below or onAdShown
        // restores WRAP_CONTENT.
        binding.root.layoutParams.run {
            height = 1
            binding.root.layoutParams = this
        }
        with(binding) {
            root.visibility = View.VISIBLE
        }

        // When AdUtil.isNativeReady() is true, the row is opened at once instead of waiting for
        // onAdShown.
        val inNoAdDuration = AdUtil.isNativeReady()
        if (inNoAdDuration) {
            with(binding) {
                root.visibility = View.VISIBLE

                this.root.layoutParams.run {
                    height = RecyclerView.LayoutParams.WRAP_CONTENT
                    this@with.root.layoutParams = this
                }
            }
        }

        with(handler) {
            // Drops a load still pending from an earlier call, so binding again within 100 ms
            // loads only the latest position id.
            removeMessages(1)
            val msg = Message().apply {
                what = 1
                obj = positionId
            }
            sendMessageDelayed(msg, 100)
        }
    }

    companion object {

        /** A load asked by showAd (what 1, the position id as obj): the banner ad is requested into the row. */
        class BannerLoadCallback(private val holder: AdBannerViewHolder) : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                // Returning false for other message codes lets the Handler fall back to its own
                // handleMessage.
                if (msg.what != 1) return false
                val positionId = msg.obj as String
                // The returned ad is kept in the holder so that the next showAd can destroy it.
                holder.adView = AdManager.loadNativeAdView(holder.binding.root, positionId, LayoutIds.layout_ad_native_banner, 0, AdBannerListener(holder, positionId))
                return true
            }
        }

        class AdBannerListener(
            private val holder: AdBannerViewHolder,
            private val positionId: String
        ) : AdListener2 {

            override fun onAdLoaded(info: OptAdInfo?) {
                // The check ignores case, so an id such as "Feed_FIRST" also takes the thick
                // divider.
                val isFirst = positionId.endsWith("_First", true)
                // The first ad gets a 6 dp full-width divider; every other ad gets a 1 dp divider
                // inset 16 dp on each side.
                if (isFirst) {
                    holder.binding.line.visibility = View.VISIBLE
                    holder.binding.line.layoutParams.run {
                        height = ViewUtils.dp(6).toInt()
                        if (this is ConstraintLayout.LayoutParams) {
                            setMargins(0, 0, 0, 0)
                        }
                    }
                } else {
                    holder.binding.line.visibility = View.VISIBLE
                    holder.binding.line.layoutParams.run {
                        height = ViewUtils.dp(1).toInt()
                        if (this is ConstraintLayout.LayoutParams) {
                            setMargins(ViewUtils.dp(16).toInt(), 0, ViewUtils.dp(16).toInt(), 0)
                        }
                    }
                }
            }

            override fun onAdShown() {
                holder.binding.root.visibility = View.VISIBLE
                holder.binding.root.layoutParams.run {
                    height = RecyclerView.LayoutParams.WRAP_CONTENT
                    holder.binding.root.layoutParams = this
                }
            }

            override fun onAdRevenue(revenue: Double, scope: Int) {
            }

            override fun onAdReward(info: OptAdInfo?, type: Int) {
            }

            override fun onAdStateChanged(visible: Boolean) {
                // A hidden ad collapses the row to height 0 and sets it GONE.
                if (!visible) {
                    with(holder.binding) {
                        root.layoutParams.run {
                            height = 0
                            this@with.root.layoutParams = this
                        }
                        root.visibility = View.GONE
                    }
                }
            }
        }
    }
}
