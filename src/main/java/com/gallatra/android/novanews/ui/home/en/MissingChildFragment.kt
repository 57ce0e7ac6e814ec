/*
 * Pages through the missing-children list of the user service and posts the rows to persons, whose
 * observer passes them to UiClickDispatcher(this, 7); each answer's token asks for the next page.
 */
package com.gallatra.android.novanews.ui.home.en

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.home.UiClickDispatcher
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.launch
import request.collectAll

/** The safety warning's missing children (the backend's list, page by page), each opening its details. */
class MissingChildFragment : NewsListFragment() {

    val persons = MutableLiveData<List<NewsModel>>()
    /**
     * Next page's token; empty before loading and after a failed or last page, which stops
     * loadNextPage.
     */
    private var token = ""

    override fun observeNews() = persons.observe(viewLifecycleOwner) { UiClickDispatcher(this, 7).invoke(it) }

    override fun reloadFirstPage() = load("")

    override fun loadNextPage() {
        if (token.isNotEmpty()) load(token)
    }

    private fun load(from: String) {
        lifecycleScope.launch {
            val page = collectAll(UserServiceHolder) { it.getUsMissingChildrenList(hashMapOf("token" to from)) }.data?.takeIf { it.isSuccess() }?.data
            token = page?.token.orEmpty()
            // An empty from means a first page, which replaces the rows; a later page is appended
            // to the adapter's current rows.
            val shown = if (from.isEmpty()) emptyList() else adapter?.currentList.orEmpty()
            persons.value = shown + page?.list.orEmpty().map { NewsModel.ChildDetail(it) }
        }
    }

    fun showError() = showNetworkError()

    fun hideLoading() = showContent()
}
