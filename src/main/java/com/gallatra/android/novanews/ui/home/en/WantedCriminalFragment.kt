/*
 * Pages through the wanted list of the user service and posts the rows to persons for
 * CallbackDispatcher(this, 22); criminalAdapter exposes the base adapter with its item type
 * widened to Any?.
 */
package com.gallatra.android.novanews.ui.home.en

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.dispatch5.CallbackDispatcher
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.launch
import request.collectAll

/** The safety warning's wanted persons (the backend's list, page by page), each opening its details. */
class WantedCriminalFragment : NewsListFragment() {

    val persons = MutableLiveData<List<NewsModel>>()
    private var token = ""

    /**
     * Observing with viewLifecycleOwner drops the observer with the view, and a new view gets the
     * last posted list again.
     */
    override fun observeNews() = persons.observe(viewLifecycleOwner) { CallbackDispatcher(this, 22).invoke(it) }

    override fun reloadFirstPage() = load("")

    override fun loadNextPage() {
        if (token.isNotEmpty()) load(token)
    }

    private fun load(from: String) {
        lifecycleScope.launch {
            val page = collectAll(UserServiceHolder) { it.getUsWantedList(hashMapOf("token" to from)) }.data?.takeIf { it.isSuccess() }?.data
            // The token is empty after a failed or last answer, and loadNextPage then does
            // nothing.
            token = page?.token.orEmpty()
            // From is empty only on a reload, so the first page replaces the rows and later pages
            // append to the adapter's current list.
            val shown = if (from.isEmpty()) emptyList() else adapter?.currentList.orEmpty()
            persons.value = shown + page?.list.orEmpty().map { NewsModel.PersonDetail(it) }
        }
    }

    /** The rows' adapter, as the wanted list's handler fills it. */
    @Suppress("UNCHECKED_CAST")
    val criminalAdapter: ListAdapter<Any?, *>? get() = adapter as ListAdapter<Any?, *>?

    fun showNoNetwork() = showNetworkError()
}
