package com.gallatra.android.novanews.ui.news.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.viewModels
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
        viewModel.results.observe(this) { rows ->
            binding?.swipeRefresh?.isRefreshing = false
            when {
                rows == null -> showLoading()
                rows.isEmpty() -> showEmptyView(null)
                else -> { showContent(); adapter.setItems(rows) }
            }
        }
        refresh()
    }

    override fun registerEvents() {}

    /** A video opens in the video page. */
    override fun onNewsClick(news: News) = VideoDetailActivity.start(requireActivity(), "Search", news.newsId)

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
}
