/*
 * Opens the current news' original page in NewsLinkActivity when the interstitial finishes, shown
 * or not; the shared BooleanRef keeps it to one opening.
 */
package app.news.detail

import app.ads2.AdListener2
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import kotlin.jvm.internal.Ref

/** The interstitial before a news' original page: once it is done, shown or not, the page opens, once. */
class ReadOriginalCallback(private val opened: Ref.BooleanRef, private val fragment: BaseNewsContentFragment<*>) : AdListener2 {
    override fun onAdFinished(success: Boolean) {
        // A detached fragment or a missing news returns before the flag is set, so a later finish
        // can still open the page.
        val activity = fragment.activity ?: return
        val news = fragment.currentNews ?: return
        if (opened.element) return
        // The flag is set before the start, so any further finish returns at the check above.
        opened.element = true
        NewsLinkActivity.start(activity, news)
    }

    override fun onAdShown(info: OptAdInfo?) = Unit
    override fun onAdClosed() = Unit
    override fun onAdReward(info: OptAdInfo?, amount: Int) = Unit
    override fun onAdPaid(ecpm: Double, platformId: Int) = Unit
}
