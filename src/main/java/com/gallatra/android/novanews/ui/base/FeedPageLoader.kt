package com.gallatra.android.novanews.ui.base

import api.NewsApi
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.req.PageResponse
import kotlinx.coroutines.flow.Flow

/**
 * A news feed that the backend pages by token: each load asks for the page after the last one and
 * keeps the rows shown so far (a refresh starts again from the first page). A load that fails
 * answers null and keeps the rows.
 */
class FeedPageLoader(private val request: (NewsApi, HashMap<String, Any>) -> Flow<BaseResponse<PageResponse<News>>>) {
    var token = ""
    var hasMore = true
    val rows = ArrayList<NewsModel>()

    suspend fun load(refresh: Boolean, params: HashMap<String, Any> = HashMap()): List<NewsModel>? {
        if (refresh) {
            token = ""
            hasMore = true
        } else if (!hasMore) return ArrayList(rows)
        params["token"] = token
        var loaded: List<NewsModel>? = null
        fetchOnce(UserServiceHolder.fetchFlow { request(it, params) }) { page ->
            if (refresh) rows.clear()
            token = page.token
            hasMore = page.hasNext()
            rows.addAll(page.list.filter { !NewsFilter.isFiltered(it) && rows.none { row -> (row as? NewsModel.CommonNewsItem)?.news?.newsId == it.newsId } }
                .map { NewsModel.CommonNewsItem(it) })
            loaded = ArrayList(rows)
        }
        return loaded
    }
}
