package callbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import kotlinx.coroutines.launch

/**
 * The search page's state, shared by its result tabs: the word searched, the search history, and
 * one result list a tab (news, media, posts), each paged on its own. A failed request posts an
 * empty page.
 */
class SearchViewModel : ViewModel() {

    /** The word searched; each result tab searches again when it changes. */
    val keyword = MutableLiveData<String>()
    val searchKey: MutableLiveData<String> get() = keyword

    val history = MutableLiveData<List<String>>()

    /** News found (api/news/v2/searchNewsInfo), paged by newsToken. */
    val resultList = MutableLiveData<List<News>>()
    var newsToken = ""

    /** Media found (api/news/searchMediaInfo), paged by pageNo. */
    val resultLiveData = MutableLiveData<List<NewsMediaV2>>()
    var pageNo = 1

    /** Posts found (api/ugc/searchContent), paged by token. */
    val searchLoadNewsLiveData = MutableLiveData<List<News>>()
    var token = ""

    /** Whether the last media page asked for was a first page (its list replaces the shown one). */
    var isRefresh = true

    /** Searches news for key; refresh starts again from the first page. type narrows the news kind (0: all). */
    fun search(key: String, refresh: Boolean, type: Int) {
        if (refresh) newsToken = ""
        val map = hashMapOf<String, Any>("keyword" to key, "token" to newsToken, "type" to type)
        viewModelScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.searchNewsInfo(map) }, onError = CallbackDispatcher(this@SearchViewModel, 0)) {
                newsToken = it.token
                resultList.postValue(it.list)
            }
        }
    }

    /** Searches media by the current keyword; refresh starts again from the first page. */
    fun searchMedia(refresh: Boolean) {
        if (refresh) pageNo = 1
        isRefresh = refresh
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            fetchOnce(fetchFlow(UserServiceHolder, app.ui.callbacks.UiActionHandler(this@SearchViewModel, 24) as (api.NewsApi) -> kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.req.PageResponse<NewsMediaV2>>>), onError = app.dispatch.UiActionHandler(this@SearchViewModel, 26)) {
                pageNo++
                resultLiveData.postValue(it.list)
            }
        }
    }

    /** Searches posts for key, from the first page while token is empty. */
    fun search(key: String) {
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            fetchOnce(fetchFlow(UserServiceHolder, app.ui.listeners.ClickRouter(7, this@SearchViewModel, key) as (api.NewsApi) -> kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.req.PageResponse<News>>>), onError = { searchLoadNewsLiveData.postValue(emptyList()) }) {
                token = it.token
                searchLoadNewsLiveData.postValue(it.list)
            }
        }
    }

    fun resetPaging() {
        token = ""
    }

    /** The media search's next page (FragmentActionHandler 10, through SearchMediasFragment.presenter). */
    fun load() = searchMedia(false)
}
