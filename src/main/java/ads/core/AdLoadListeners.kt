package ads.core

import app.ads2.AdManager
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener

/** A preload's listener: the ad, once loaded, waits in its placement until a scene shows it. */
open class PreloadListener : OptAdLoadListener {
    override fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?) {}
}

class InterstitialLoadListener : PreloadListener()
class InterstitialBackupLoadListener : PreloadListener()
class BannerLoadListener : PreloadListener()
class NativeLoadListener : PreloadListener()
class NativeBackupLoadListener : PreloadListener()
class RewardLoadListener : PreloadListener()

/** Keeps a loaded app-open ad's eCPM, which the splash compares interstitials against. */
class AppOpenLoadListener : OptAdLoadListener {
    override fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?) {
        if (status == OptStatus.STATUS_SUCCESS && info != null) AdManager.setAppOpenEcpm(info.ecpm)
    }
}
