/*
 * Gives the web page's JS bridge a content height of 1.5 times a base height, then loads the web
 * content; the height is always set before loading.
 */
package app.news.detail

import com.gallatra.android.novanews.ui.news.detail.NewsContentWebFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import app.ui.binding.NewsDetailBinding2
import app.ui.binding.WebDetailHolder
import app.util2.ViewUtils

internal class WebContentHeightTask(private val fragment: NewsContentWebFragment, private val webBinding: WebDetailHolder) {

    suspend fun run() {
        val baseHeight = if (fragment.activity is NewsDetailActivity) {
            val activity = fragment.activity as NewsDetailActivity
            val binding: NewsDetailBinding2 = activity.binding() as NewsDetailBinding2
            binding.webContainer.height
        } else {
            ViewUtils.screenSize(fragment.requireActivity()).y
        }
        // For example, a container 1200 px tall gives 1800; outside NewsDetailActivity the screen
        // height is used instead.
        val contentHeight = (baseHeight * 1.5f).toInt()
        webBinding.jsBridge.setJsCallWebViewContentHeight(contentHeight)
        NewsContentWebFragment.loadWebContent(fragment)
    }
}
