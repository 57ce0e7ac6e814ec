/*
 * Acts as a no-argument callback that stores the given news on the fragment. It then asks
 * AdManager to show a splash ad at the bottom dialog placement, with a BidRequest built from a new
 * BooleanRef, the fragment and the news.
 */
package app.news.detail

import app.ads2.AdManager
import app.bid.BidRequest
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment

class BottomDialogLauncher(private val fragment: BaseNewsContentFragment<*>, private val news: News) :
    () -> Unit {
    override fun invoke() {
        // This is set before the ad call, so fragment.news already holds this item while the ad
        // flow runs.
        fragment.news = news
        AdManager.showSplashAd(
            fragment.requireActivity(), "NewsDetails_BottomDialoge",
            BidRequest(kotlin.jvm.internal.Ref.BooleanRef(), fragment, news)
        )
    }
}
