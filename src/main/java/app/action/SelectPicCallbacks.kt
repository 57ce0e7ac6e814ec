/*
 * Receives permission results and ad events for a host Context, casting it to the activity each
 * callback serves: permission callbacks expect the picture-selection activity, ad callbacks the
 * news-link activity.
 */
package app.action

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.ads2.AdListener2
import permission.AdEventListener
import com.gallatra.android.novanews.ui.dialog.CameraPermissionDialog
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import kotlinx.coroutines.launch

class SelectPicCallbacks(private val host: Context) : AdEventListener {
    /**
     * Throws ClassCastException unless host is a NewsLinkActivity; isSuccess is not used.
     */
    fun onAdClosed(isSuccess: Boolean) {
        (host as NewsLinkActivity).handleAdClosed()
    }

    override fun onDenied(adList: ArrayList<Any?>, isFromSDK: Boolean) {
        // Only denials reported from the SDK show the dialog; its dismissal rechecks the
        // permission through CameraPermissionHandler.
        if (isFromSDK) {
            CameraPermissionDialog().showDialog(
                (host as SelectPicActivity).supportFragmentManager,
                CameraPermissionHandler(host as SelectPicActivity?)
            )
        }
    }

    fun onAdShown(adInfo: OptAdInfo?) {
        (host as NewsLinkActivity).adShown = true
    }

    /**
     * Any grant opens the camera; adList and isFromSDK are not consulted.
     */
    override fun onGranted(adList: ArrayList<Any?>, isFromSDK: Boolean) {
        val n = host as SelectPicActivity
        n.lifecycleScope.launch {
            n.openCameraLambda()
        }
    }

    fun onAdPaid(value: Double, progress: Int) {

    }

    fun onAdReward(adInfo: OptAdInfo?, status: Int) {

    }

    fun onAdClicked() {

    }

}
