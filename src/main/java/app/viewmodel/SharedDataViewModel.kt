package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NewsApi
import api.UserServiceHolder
import app.dispatch.CallbackDispatcher
import app.network.fetchFlow
import app.network.fetchOnce
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The list a video detail page swipes through (a search's, a source's or the favourites' videos),
 * page by page as the backend pages it: dataList holds every row loaded so far; a failed load posts
 * an empty list (CallbackDispatcher kind 15), so the page leaves its loading state.
 */
class SharedDataViewModel : ViewModel() {

    val dataList = MutableLiveData<List<NewsModel>>()
    private val rows = ArrayList<NewsModel>()
    var token = ""
    var hasMore = true
    var loading = false

    /** The first page again when refresh, else the next one; nothing while a page loads or once the last page came. */
    fun load(refresh: Boolean, params: HashMap<String, Any>, request: (NewsApi, HashMap<String, Any>) -> Flow<BaseResponse<PageResponse<News>>>) {
        if (loading) return
        if (refresh) {
            token = ""
            hasMore = true
        } else if (!hasMore) return
        params["token"] = token
        loading = true
        viewModelScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { request(it, params) }, onError = CallbackDispatcher(this@SharedDataViewModel, 15)) { page ->
                if (refresh) rows.clear()
                token = page.token
                hasMore = page.hasNext()
                page.list.filter { !NewsFilter.isFiltered(it) }.mapTo(rows) { NewsModel.CommonNewsItem(it) }
                dataList.postValue(ArrayList(rows))
            }
            loading = false
        }
    }
}
