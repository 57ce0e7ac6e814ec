/*
 * Ad listener for the person detail screen that acts only when an ad has loaded; the reward,
 * visibility, show and revenue callbacks are empty.
 */
package app.raldevik

import android.widget.LinearLayout
import app.ads2.AdListener2
import app.ui.binding.ActivityPersonDetailBinding
import com.gallatra.android.novanews.ui.home.en.PersonDetailActivity
import com.optimobi.ads.optAdApi.bean.OptAdInfo

class PersonAdListener(private val activity: PersonDetailActivity) : AdListener2 {
    override fun onAdReward(adInfo: OptAdInfo?, amount: Int) {
    }

    override fun onAdVisibilityChanged(isShow: Boolean) {

    }

    override fun onAdShow(adInfo: OptAdInfo?) {
    }

    override fun onAdLoaded() {
        val bind = activity.binding as ActivityPersonDetailBinding
        val layoutParams = bind.adContainer.layoutParams
        // The container is switched to wrap-content height only when its params are LinearLayout
        // params, so it can size to the loaded ad. Other param types are left unchanged.
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onAdRevenue(ecpm: Double, currencyType: Int) {

    }
}
