package app.bid

import app.ads2.AdListener2
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import kotlin.jvm.internal.Ref

/**
 * The interstitial before a news that the detail page's bottom dialog offers: once the ad is done,
 * shown or not, the news opens, once (opened guards against a second call).
 */
class BidRequest(
    private val opened: Ref.BooleanRef,
    private val fragment: BaseNewsContentFragment<*>,
    private val news: News,
) : AdListener2 {
    override fun onAdFinished(success: Boolean) {
        val activity = fragment.activity ?: return
        if (opened.element) return
        opened.element = true
        NewsNavigator.openNewsDetail(activity, news, "NewsDetails_BottomDialoge")
    }

    override fun onAdShown(info: OptAdInfo?) = Unit
    override fun onAdClosed() = Unit
    override fun onAdReward(info: OptAdInfo?, amount: Int) = Unit
    override fun onAdPaid(ecpm: Double, platformId: Int) = Unit
}
