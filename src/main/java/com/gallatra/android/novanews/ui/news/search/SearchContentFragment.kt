package com.gallatra.android.novanews.ui.news.search

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.detail.NewsNavigator
import app.ui.binding.SearchListFragmentBinding
import callbacks.SearchViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.news.NewsRowAdapter

/** The posts tab of the search page: the readers' posts that have the page's word; a row opens the post. */
class SearchContentFragment : BaseBindingFragment<SearchListFragmentBinding>() {

    val viewModel: SearchViewModel by activityViewModels()
    var query = ""
    var needRefreshOnNetwork = false
    val mAdapter = NewsRowAdapter<News>({ it.title.ifEmpty { it.content.orEmpty() } }) {
        NewsNavigator.openNewsDetail(requireActivity(), it, "Search")
    }

    override fun createViewBinding() = SearchListFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = mAdapter
        binding.swipeRefresh.setOnRefreshListener { refresh() }
        viewModel.keyword.observe(viewLifecycleOwner) {
            query = it
            refresh()
        }
        viewModel.searchLoadNewsLiveData.observe(viewLifecycleOwner) { list ->
            this.binding?.swipeRefresh?.isRefreshing = false
            mAdapter.submitList(list)
        }
    }

    /** Searches the posts again from the first page. */
    fun refresh() {
        if (query.isEmpty()) return
        viewModel.resetPaging()
        viewModel.search(query)
    }
}
