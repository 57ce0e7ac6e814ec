/*
 * Builds the candidates tab as one list: reloadFirstPage resets the view model's page token, loads
 * the shared candidates, then the head-to-head card and the first news page, and publishes them
 * together in rows, which observeNews hands to MultiEventCallback(9). loadNews stores the token of
 * each page it reads; loadNextPage uses it to append the next page to the adapter's current list
 * and stops once the token is empty.
 */
package com.gallatra.android.novanews.ui.election

import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.ui.action.MultiEventCallback
import app.ui.action.UiActionHandler
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.CandidateH2hResp
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** The election's candidates tab: the candidates (each followed from its card), then the candidates' news, page by page. */
class ElectionCandidateFragment : NewsListFragment() {

    val viewModel: ElectionViewModel by viewModels()
    val rows = MutableLiveData<List<NewsModel>>()

    override fun observeNews() = rows.observe(viewLifecycleOwner) { MultiEventCallback(this, 9).invoke(it) }

    override fun reloadFirstPage() {
        viewModel.token = ""
        lifecycleScope.launch {
            val candidates = ElectionViewModel.loadCandidates()
            // The summary card comes first, the head-to-head card (if any) second and the news
            // last; an empty news page still shows the cards.
            rows.value = listOf<NewsModel>(NewsModel.ElectionCandidateSummary(candidates)) + loadHeadToHead() + loadNews()
        }
    }

    /** The head-to-head card (its request: MiscClickAction 8), under the candidates; none when it fails. */
    private suspend fun loadHeadToHead(): List<NewsModel> {
        @Suppress("UNCHECKED_CAST")
        val h2h = collectAll(UserServiceHolder) { (app.ui.actions2.MiscClickAction(8).invoke(it) as Flow<BaseResponse<CandidateH2hResp>>).first() }
            .data?.takeIf { it.isSuccess() }?.data ?: return emptyList()
        return listOf(NewsModel.ElectionCandidateH2hModel(h2h.title, h2h.candidates))
    }

    override fun loadNextPage() {
        // An empty token means the last page has been read or no first page has loaded yet.
        if (viewModel.token.isEmpty()) return
        lifecycleScope.launch { rows.value = adapter?.currentList.orEmpty() + loadNews() }
    }

    private suspend fun loadNews(): List<NewsModel> {
        @Suppress("UNCHECKED_CAST")
        val page = collectAll(UserServiceHolder) { (UiActionHandler(viewModel, 2).invoke(it) as Flow<BaseResponse<PageResponse<News>>>).first() }
            .data?.takeIf { it.isSuccess() }?.data
        // A missing or failed page clears the token, which also stops further paging.
        viewModel.token = page?.token.orEmpty()
        return page?.list.orEmpty().map { NewsModel.CommonNewsItem(it) }
    }

    fun showNoNetwork() = showNetworkError()
}
