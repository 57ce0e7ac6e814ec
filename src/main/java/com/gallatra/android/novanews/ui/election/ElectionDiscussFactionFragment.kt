/*
 * Reads one side's posts with searchElectionNews, sending the page token and the side from the
 * arguments; rows holds the posts shown, and observeNews passes each new list to
 * CallbackDispatcher(10). load with an empty token starts over, any other token appends.
 */
package com.gallatra.android.novanews.ui.election

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import callbacks.CallbackDispatcher
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** The election posts of one side ("key_source"), page by page. */
class ElectionDiscussFactionFragment : NewsListFragment() {

    val rows = MutableLiveData<List<NewsModel>>()
    private var token = ""

    override fun observeNews() = rows.observe(viewLifecycleOwner) { CallbackDispatcher(this, 10).invoke(it) }

    override fun reloadFirstPage() = load("")

    override fun loadNextPage() {
        if (token.isNotEmpty()) load(token)
    }

    private fun load(from: String) {
        lifecycleScope.launch {
            val request = hashMapOf<String, Any>("token" to from, "source" to arguments?.getString(ElectionDiscussFragment.KEY_SOURCE).orEmpty())
            val page = collectAll(UserServiceHolder) { it.searchElectionNews(request).first() }.data?.takeIf { it.isSuccess() }?.data
            // A failed or missing page leaves the token empty, which ends paging.
            token = page?.token.orEmpty()
            // An empty from marks the first page, so the old rows are dropped; load("") after
            // three pages shows only the fresh page.
            val shown = if (from.isEmpty()) emptyList() else rows.value.orEmpty()
            rows.value = shown + page?.list.orEmpty().map { NewsModel.ElectionDiscussItem(it) }
        }
    }

    fun showNoNetwork() = showNetworkError()

    companion object {
        fun newInstance(source: String) = ElectionDiscussFactionFragment().apply { arguments = bundleOf(ElectionDiscussFragment.KEY_SOURCE to source) }
    }
}
