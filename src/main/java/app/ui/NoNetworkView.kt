/*
 * Provides a full-size no-network overlay that inflates its layout and validates the required
 * children into a LayoutCommonNoNetworkBinding. It also adapts its retry button to the current
 * connection. Setting a retry listener samples NetworkUtil once and stores the result in
 * networkAvailable. It then switches the tip text and the add-Wi-Fi icon to match, and hands
 * clicks to a ViewActionHandler built with this view and the listener. The state is refreshed only
 * when a listener is set again, not when connectivity changes later.
 */
package app.ui

import app.action.ViewActionHandler
import app.util2.ViewUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.util2.NetworkUtil
import binding.LayoutCommonNoNetworkBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util.ViewFinder

class NoNetworkView(context: Context) : FrameLayout(context, null, 0) {

    @JvmField
    val binding: LayoutCommonNoNetworkBinding
    /**
     * This stays true until setOnRetryClickListener runs, and it reflects the network state at
     * that call rather than the current one.
     */
    @JvmField
    var networkAvailable = true

    /** What a retry click carries as its view's tag: true retries the load, false opens the network settings. */
    val refreshTag: Boolean get() = networkAvailable

    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_common_no_network, this, false)
        addView(view)
        // missingId is advanced before each lookup, so the single throw at the end names the first
        // required child that was absent.
        binding = run {
            var missingId = ResourceIds.btn_retry
            val btnRetry = ViewFinder.findChildViewById(missingId, view) as LinearLayout?
            if (btnRetry != null) {
                missingId = ResourceIds.empty_content
                // empty_content, empty_icon, empty_vice_content and empty_vice_icon must exist but
                // are not kept in the binding.
                if ((ViewFinder.findChildViewById(missingId, view) as TextView?) != null) {
                    missingId = ResourceIds.empty_icon
                    if ((ViewFinder.findChildViewById(missingId, view) as AppCompatImageView?) != null) {
                        missingId = ResourceIds.empty_vice_content
                        if ((ViewFinder.findChildViewById(missingId, view) as TextView?) != null) {
                            missingId = ResourceIds.empty_vice_icon
                            if ((ViewFinder.findChildViewById(missingId, view) as AppCompatImageView?) != null) {
                                missingId = ResourceIds.iv_add_wifi
                                val ivAddWifi = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView?
                                if (ivAddWifi != null) {
                                    missingId = ResourceIds.tv_tip
                                    val tvTip = ViewFinder.findChildViewById(missingId, view) as TextView?
                                    if (tvTip != null) {
                                        return@run LayoutCommonNoNetworkBinding(view as FrameLayout, btnRetry, ivAddWifi, tvTip)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup fails; for example, if iv_add_wifi is missing, missingId
            // holds iv_add_wifi.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    fun attachTo(parent: ViewGroup?) {
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 together with bringToFront makes the overlay cover the parent's other children,
        // and a null parent leaves it unattached.
        parent?.addView(this, 0, layoutParams)
        bringToFront()
    }

    /**
     * This alias behaves exactly like setOnRetryClickListener, including re-sampling the network
     * state.
     */
    fun setListener(onClickListener: View.OnClickListener?) = setOnRetryClickListener(onClickListener)

    fun setOnRetryClickListener(onClickListener: View.OnClickListener?) {
        networkAvailable = NetworkUtil.isNetworkAvailable(context)
        // When online, the tip reads as a retry and the add-Wi-Fi icon is hidden. When offline,
        // the tip asks the user to link a network and the icon is shown.
        if (networkAvailable) {
            binding.tvTip.text = context.getString(StringRes.App_Retry)
            binding.ivAddWifi.visibility = GONE
        } else {
            binding.tvTip.text = context.getString(StringRes.App_Link_Network)
            binding.ivAddWifi.visibility = VISIBLE
        }
        // Clicks go through ViewUtils.onSingleClick to a ViewActionHandler given 15, this view and
        // the listener, which may be null.
        ViewUtils.onSingleClick(binding.btnRetry, ViewActionHandler(15, this, onClickListener))
    }

    /**
     * Takes a resource id and applies it to the inflated root, not to this FrameLayout itself.
     */
    fun setBackground(background: Int) {
        binding.root.setBackgroundResource(background)
    }

    /** The retry button's listener, as the day feed's handler sets it (CallbackDispatcher2 5). */
    fun setRetryListener(onClickListener: View.OnClickListener?) = setOnRetryClickListener(onClickListener)

    /** Put into a page's root held as a View (CallbackDispatcher2 5: a feed page's ViewBinding root). */
    fun attachTo(parent: View?) = attachTo(parent as ViewGroup?)
}
