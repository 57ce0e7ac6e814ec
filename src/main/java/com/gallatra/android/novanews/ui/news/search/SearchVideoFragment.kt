package com.gallatra.android.novanews.ui.news.search

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.FeedPageLoader
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import kotlinx.coroutines.launch

/** The search page's video tab: the short videos that match the keyword, page by page. */
class SearchVideoFragment : NewsVideoListFragment() {

    var keyword = ""
    val viewModel: SearchVideoModel by viewModels()

    override fun initData() {
        viewModel.results.observe(viewLifecycleOwner) { rows ->
            binding?.swipeRefresh?.isRefreshing = false
            when {
                rows == null -> showLoading()
                rows.isEmpty() -> showEmptyView(null)
                else -> { showContent(); adapter.setItems(rows) }
            }
        }
        refresh()
    }

    /** The page's word, searched again whenever it changes (CallbackDispatcher 20). */
    override fun registerEvents() {
        activityViewModels<callbacks.SearchViewModel>().value.keyword.observe(viewLifecycleOwner) { app.callbacks.CallbackDispatcher(this, 20).invoke(it) }
    }

    /** A video opens in the video page. */
    override fun onNewsClick(news: News) = VideoDetailActivity.start(requireActivity(), "Search", news.newsId, keyword)

    override fun loadData() = viewModel.search(keyword, false)

    override fun refresh() = viewModel.search(keyword, true)

    /** The videos matching a keyword; null when the search failed. */
    class SearchVideoModel : ViewModel() {
        val loader = FeedPageLoader { api, params -> api.searchShortVideo(params) }
        val results = MutableLiveData<List<NewsModel>?>()

        fun search(keyword: String, refresh: Boolean) {
            if (keyword.isEmpty()) return
            viewModelScope.launch { results.value = loader.load(refresh, hashMapOf("keyword" to keyword)) }
        }
    }

    /** The result handler's names for the page's list and its states (CallbackDispatcher2 20). */
    val videoAdapter get() = adapter

    fun hideStateViews() = showContent()

    fun showNoNetwork() = showLoading()

    /** No video found: the empty view, which hands a tap to [action]. */
    fun showEmpty(action: (View) -> Unit) = showEmptyView { it.setOnClickListener(action) }
}
