package com.gallatra.android.novanews.ui.news.detail

import androidx.lifecycle.lifecycleScope
import app.news.detail.WebContentHeightTask
import app.ui.binding.NewsContentWebBinding
import app.ui.listeners.ActionClickHandler
import com.gallatra.android.novanews.model.ParagraphModel
import kotlinx.coroutines.launch

/** A news shown as its web page (the news' link) in a NewsWebView. */
class NewsContentWebFragment : BaseNewsContentFragment<NewsContentWebBinding>() {

    var fontChanged = false
    var seeFullExpanded = false

    override fun createViewBinding() = NewsContentWebBinding.inflate(layoutInflater)

    /** The page is loaded cut at its height (WebContentHeightTask); its see-full line shows the rest (ActionClickHandler 7). */
    override fun showContent(rows: List<ParagraphModel>) {
        val web = binding ?: return
        web.tvSeeFullPage.setOnClickListener { ActionClickHandler(7, this, web).invoke(it) }
        viewLifecycleOwner.lifecycleScope.launch { WebContentHeightTask(this@NewsContentWebFragment, web).run() }
    }

    /** Loads the page of the news; refresh loads it again when it is already shown. */
    fun loadContent(refresh: Boolean) {
        val webView = binding?.webView ?: return
        val url = news?.linkUrl.orEmpty()
        if (url.isNotEmpty() && (refresh || webView.url != url)) webView.loadUrl(url)
    }

    companion object {
        fun loadWebContent(fragment: NewsContentWebFragment) = fragment.loadContent(false)
    }

    // The see-full-page's state (ActionClickHandler 7): the page's height as the page reported it, and the reading position carried over
    var pendingHeight = 0
    var savedScrollY = 0
    var restoreScroll = false
}
