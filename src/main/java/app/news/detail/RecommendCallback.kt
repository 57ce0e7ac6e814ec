package app.news.detail

import app.ads2.AdListener2
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import kotlin.jvm.internal.Ref

/**
 * The interstitial before a news that the detail page recommends (action: the ClickAction's
 * ordinal, the row it was tapped in): once it is done, shown or not, that news opens, once.
 */
class RecommendCallback(
    private val opened: Ref.BooleanRef,
    private val action: Int,
    private val fragment: BaseNewsContentFragment<*>,
    private val news: News,
) : AdListener2 {
    override fun onAdFinished(success: Boolean) {
        val activity = fragment.activity ?: return
        if (opened.element) return
        opened.element = true
        NewsNavigator.openNewsDetail(activity, news, ClickAction.entries[action].name, fragment.source)
    }

    override fun onAdShown(info: OptAdInfo?) = Unit
    override fun onAdClosed() = Unit
    override fun onAdReward(info: OptAdInfo?, amount: Int) = Unit
    override fun onAdPaid(ecpm: Double, platformId: Int) = Unit
}
