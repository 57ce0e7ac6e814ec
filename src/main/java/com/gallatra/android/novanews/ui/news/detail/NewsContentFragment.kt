package com.gallatra.android.novanews.ui.news.detail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.dispatch.CallbackDispatcher
import app.adapter.paragraph.NewsDetailAdapter
import app.news.detail.GetRelateNewsCoroutine
import app.news.detail.NewsDetailViewModel
import app.news.home.NewsItemActionHandler
import app.ui.binding.NewsContentBinding
import com.gallatra.android.novanews.core.eventbus.NewsFontChangeEvent
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.widget.webview.video.NewsWebView
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A news article laid out natively: the title over the first paragraph, then images and paragraphs,
 * a row each, in the detail list's adapter (NewsDetailAdapter).
 */
class NewsContentFragment : BaseNewsContentFragment<NewsContentBinding>() {

    override fun createViewBinding() = NewsContentBinding.inflate(layoutInflater)

    override fun initView() {
        val clickHandler = NewsItemActionHandler(this, 1)
        // The page's one web view, which a video news' first paragraph takes as its player (NewsDetailHolder.bindMedia).
        adapter = NewsDetailAdapter(null, NewsWebView(requireActivity()), requireActivity(), clickHandler, clickHandler).apply { reloadFontGear() }
        binding?.rvList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rvList?.adapter = adapter
        recyclerView = binding?.rvList
        super.initView()
        // A font size picked in the font dialog: the page's rows take it at once (CallbackDispatcher 18).
        EventBusHolder.getBus().observeEvent(viewLifecycleOwner, NewsFontChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, CallbackDispatcher(this, 18))
        // The news' related news (GetRelateNewsCoroutine) stand under its last paragraph; an AI news' as AI-related.
        newsViewModel.relateNews.observe(viewLifecycleOwner) { related ->
            val rows = newsViewModel.newsLive.value.orEmpty()
            adapter?.submitList(if (related.isEmpty()) rows else rows + ParagraphModel.RelatedNewsItem(ArrayList(related), news?.isAiNews == true))
        }
    }

    override fun showContent(rows: List<ParagraphModel>) {
        adapter?.submitList(rows)
        news?.let { viewLifecycleOwner.lifecycleScope.launch { GetRelateNewsCoroutine(it.newsId, newsViewModel, false).run() } }
    }

    /** The rows bound again at the reader's font size (after a font size change). */
    suspend fun reloadContent() = withContext(Dispatchers.Main) {
        adapter?.run { reloadFontGear(); notifyItemRangeChanged(0, itemCount) }
    }

    /** The furthest share of the article's text read, in percent (LambdaDispatcher 21 raises it). */
    var maxReadProgress = 0

    /** The rows laid out again from the page's news (LambdaDispatcher 21, a newer answer of the news). */
    fun refreshContent() {
        val shown = detailNews ?: news ?: return
        adapter?.submitList(NewsDetailViewModel.paragraphsOf(shown))
    }
}
