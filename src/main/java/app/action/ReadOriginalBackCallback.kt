package app.action

import app.ads2.AdListener2
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.optimobi.ads.optAdApi.bean.OptAdInfo

/** The interstitial on the way back from a news' original page: once it is done, shown or not, the page goes back. */
class ReadOriginalBackCallback(private val activity: NewsLinkActivity) : AdListener2 {
    override fun onAdFinished(success: Boolean) {
        if (!activity.isFinishing) activity.goBack()
    }

    override fun onAdShown(info: OptAdInfo?) = Unit
    override fun onAdClosed() = Unit
    override fun onAdReward(info: OptAdInfo?, amount: Int) = Unit
    override fun onAdPaid(ecpm: Double, platformId: Int) = Unit
}
