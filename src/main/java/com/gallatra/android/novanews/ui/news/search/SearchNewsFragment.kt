package com.gallatra.android.novanews.ui.news.search

import kotlinx.coroutines.CoroutineScope
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AsyncTask2
import app.adapter.NewsFeedAdapter
import app.ui.callbacks.ListActionHandler
import callbacks.NewsItemClickAction
import app.ui.binding.SearchListFragmentBinding
import callbacks.SearchViewModel
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The news tab of the search page: the news found for the page's word, a page at a time as the
 * list reaches its end; a row opens its detail (NewsItemClickAction), its cover loads through
 * ListActionHandler's last kind.
 */
class SearchNewsFragment : BaseBindingFragment<SearchListFragmentBinding>() {

    val searchViewModel: SearchViewModel by activityViewModels()
    var searchKey = ""
    var searchType = 0
    var isLoading = false
    var isRefresh = true
    var isWaitingNetwork = false
    val pendingRefresh = ConcurrentLinkedQueue<Boolean>()
    val handler = Handler(Looper.getMainLooper())
    val mAdapter by lazy {
        NewsFeedAdapter(requireContext(), { view, data, action -> if (data != null && action != null) NewsItemClickAction(this, "Search").invoke(view, data, action) },
            { view, data, action -> if (data != null && action != null) ListActionHandler(this, 2).invoke(view, data, action) }, "Search")
    }
    /** The list's paging listener: the next page when the end shows and a page token is left. */
    var loadMoreHelper: AsyncTask2? = null

    fun viewModel() = searchViewModel

    override fun createViewBinding() = SearchListFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = mAdapter
        binding.swipeRefresh.setOnRefreshListener(app.callback.ActionAdapter(this, 10))
        loadMoreHelper = AsyncTask2("SearchNews", {
            if (!isLoading && searchViewModel.newsToken.isNotEmpty()) loadMore() else loadMoreHelper?.isLoading = false
        }).also { binding.recyclerView.addOnScrollListener(it) }
        // A source the reader blocked leaves the results (ActionCallback 26, which nothing registered).
        eventbus.EventBusHolder.getBus().observe(viewLifecycleOwner, BlockMediaEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main, false, app.callbacks.ActionCallback(this, 26))
        searchViewModel.keyword.observe(viewLifecycleOwner) {
            searchKey = it
            reloadSearch()
        }
        searchViewModel.resultList.observe(viewLifecycleOwner) { list ->
            isLoading = false
            loadMoreHelper?.isLoading = false
            this.binding?.swipeRefresh?.isRefreshing = false
            mAdapter.highlightKeyword = searchKey
            val rows = list.map { NewsModel.CommonNewsItem(it) }
            mAdapter.submitList(if (isRefresh) rows else mAdapter.currentList + rows)
        }
    }

    /** Searches the word again from the first page. */
    fun reloadSearch() {
        if (searchKey.isEmpty()) return
        isLoading = true
        isRefresh = true
        binding?.swipeRefresh?.isRefreshing = true
        searchViewModel.search(searchKey, true, searchType)
    }

    fun requestRefresh() = reloadSearch()

    fun loadMore() {
        isLoading = true
        isRefresh = false
        searchViewModel.search(searchKey, false, searchType)
    }

    /** A source the reader blocked (ActionCallback 26): its news leave the results. */
    class BlockMediaCoroutine(val fragment: SearchNewsFragment, val event: BlockMediaEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            fragment.mAdapter.submitList(fragment.mAdapter.currentList.filter { (it as? NewsModel.CommonNewsItem)?.news?.mediaId != event.mediaId })
        }
    }
}
