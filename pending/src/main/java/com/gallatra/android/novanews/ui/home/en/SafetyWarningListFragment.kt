package com.gallatra.android.novanews.ui.home.en

import androidx.lifecycle.lifecycleScope
import api.NewsApi
import api.UserServiceHolder
import app.network.fetchOnce
import app.network.requestFlow
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.launch

/**
 * A list of the US safety warnings, paged by token: a refresh starts again; each page's rows go to
 * the subclass's [showRows] (the merged dispatchers show them); a failed page shows the rows so far.
 */
abstract class SafetyWarningListFragment<T> : NewsListFragment() {
    var token = ""
    var hasMore = true
    private var loading = false
    private val rows = ArrayList<NewsModel>()

    abstract suspend fun request(api: NewsApi, params: HashMap<String, Any>): BaseResponse<PageResponse<T>>
    abstract fun toRow(item: T): NewsModel
    abstract fun showRows(rows: List<NewsModel>)

    override fun reloadFirstPage() = load(true)
    override fun loadNextPage() = load(false)

    fun load(refresh: Boolean) {
        if (refresh) { token = ""; hasMore = true } else if (!hasMore || loading) return
        loading = true
        viewLifecycleOwner.lifecycleScope.launch {
            fetchOnce(UserServiceHolder.requestFlow { request(it, hashMapOf("token" to token)) }) { page ->
                if (refresh) rows.clear()
                token = page.token
                hasMore = page.hasNext()
                rows.addAll(page.list.map { toRow(it) })
            }
            loading = false
            showRows(ArrayList(rows))
        }
    }

    fun showNoNetwork() = showNetworkError()
}
