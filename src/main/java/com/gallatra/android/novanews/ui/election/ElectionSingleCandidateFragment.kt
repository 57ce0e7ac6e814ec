/*
 * Builds one candidate's page: reloadFirstPage resets the view model's token, finds the candidate
 * by peopleId among the shared candidates, asks for its detail, and publishes the card followed by
 * the first news page in rows, which observeNews hands to DispatchingUiCallback(1). loadNews reads
 * pages through CityNewsFunction with the candidate id and stores each page's token; loadNextPage
 * appends the next page to the adapter's list until the token is empty.
 */
package com.gallatra.android.novanews.ui.election

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.db.dao.CityNewsFunction
import app.ui.action.DispatchingUiCallback
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** One candidate ("key_people_id"): the candidate's card with the details, then the candidate's news, page by page. */
class ElectionSingleCandidateFragment : NewsListFragment() {

    val viewModel: ElectionViewModel by viewModels()
    val rows = MutableLiveData<List<NewsModel>>()
    /**
     * With no arguments or no stored id, the id is 0.
     */
    private val peopleId get() = arguments?.getLong(KEY_PEOPLE_ID) ?: 0L

    override fun observeNews() = rows.observe(viewLifecycleOwner) { DispatchingUiCallback(this, 1).invoke(it) }

    override fun reloadFirstPage() {
        viewModel.token = ""
        lifecycleScope.launch {
            val candidate = ElectionViewModel.loadCandidates().firstOrNull { it.id.toLong() == peopleId }
            // The candidate's detail as the first commit asks it (ActionHandler 4)
            @Suppress("UNCHECKED_CAST")
            val detail = candidate?.let { c -> collectAll(UserServiceHolder) { (app.ui.callbacks.ActionHandler(c, 4).invoke(it) as Flow<BaseResponse<com.gallatra.android.novanews.network.rsp.CandidateDetailResp>>).first() }.data?.data }
            // The card needs both: a candidate not in the list, or a null detail, leaves only the
            // news.
            val card = if (candidate != null && detail != null) listOf<NewsModel>(NewsModel.ElectionSingleCandidateItem(candidate, detail)) else emptyList()
            rows.value = card + loadNews()
        }
    }

    override fun loadNextPage() {
        // An empty token means no page left or none loaded yet.
        if (viewModel.token.isEmpty()) return
        lifecycleScope.launch { rows.value = adapter?.currentList.orEmpty() + loadNews() }
    }

    private suspend fun loadNews(): List<NewsModel> {
        @Suppress("UNCHECKED_CAST")
        val page = collectAll(UserServiceHolder) { (CityNewsFunction(peopleId.toInt(), 1, viewModel).invoke(it) as Flow<BaseResponse<PageResponse<News>>>).first() }
            .data?.takeIf { it.isSuccess() }?.data
        // A failed page clears the token, which ends paging.
        viewModel.token = page?.token.orEmpty()
        return page?.list.orEmpty().map { NewsModel.CommonNewsItem(it) }
    }

    fun showNoNetwork() = showNetworkError()

    companion object {
        const val KEY_PEOPLE_ID = "key_people_id"

        // The id travels as a Long, matching the getLong in peopleId.
        fun newInstance(peopleId: Long) = ElectionSingleCandidateFragment().apply { arguments = bundleOf(KEY_PEOPLE_ID to peopleId) }
    }
}
