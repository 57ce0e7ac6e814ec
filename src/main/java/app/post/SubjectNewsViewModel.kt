/*
 * Pages a subject's news into a LiveData list. loadSubjectNews starts a load on the IO dispatcher
 * only while more pages exist and no earlier load is active. Each response from the
 * SubjectNewsSource flow goes to scheduleNews. scheduleNews updates the paging token, drops
 * filtered items, saves each item locally, reads it back and appends it to loadedNews, which grows
 * across pages; every path then posts a copy of that list.
 */
package app.post

import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import app.db.dao.SubjectNewsSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.mycontent.detail.LazyProviderFactory
import app.network.fetchFlow
import app.network.fetchOnce

class SubjectNewsViewModel : ViewModel() {
    val tag = "SubjectNewsViewModel"
    val database by lazy(LazyProviderFactory(6))
    val newsLiveData = MutableLiveData<List<NewsModel>>()
    var hasMore = true
    var nextToken: String = ""

    val loadedNews = ArrayList<NewsModel>()
    var loadJob: Job? = null
    private suspend fun scheduleNews(response: PageResponse<News>?) {
        if (response == null) {
            // A failed fetch reaches here through catch with null and reposts the current list,
            // leaving hasMore and nextToken unchanged.
            newsLiveData.postValue(loadedNews.toMutableList())
            return
        }
        // An empty or null token ends paging: hasMore becomes false and nextToken keeps its
        // previous value.
        if (TextUtils.isEmpty(response.token)) {
            hasMore = false
        } else {
            hasMore = true
            nextToken = response.token
        }

        if (response.list.isNullOrEmpty()) {
            newsLiveData.postValue(loadedNews.toMutableList())
            return
        }
        val newsList = response.list.filter { news ->
            !NewsFilter.isFiltered(news)
        }
        // Store each item locally, then read it back before showing it
        for (news in newsList) {
            // The id is reset before saving, and the row is then looked up by that newsId, so only
            // items that can be read back are appended.
            news.resetNewsId()
            (database as NewsDb).getLocalNewsDao().saveNews(news)
            val savedNews = (database as NewsDb).getLocalNewsDao().getNewsByNewsId(news.newsId)
            if (savedNews != null) {
                savedNews.realPostContent
                loadedNews.add(NewsModel.NorPostItem(savedNews))
            }
        }
        // Posting a copy means later appends to loadedNews cannot alter a list that observers
        // already hold.
        newsLiveData.postValue(loadedNews.toMutableList())
    }

    fun loadSubjectNews(newsId: Long) {
        // While a load is running, further calls do nothing; for example, two quick scroll
        // triggers produce only one request.
        if (hasMore && !(loadJob?.isActive == true)) {
            loadJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                val service = UserServiceHolder.instance
                val newsFlow = fetchFlow(service, SubjectNewsSource(this@SubjectNewsViewModel, newsId))
                    .catch { scheduleNews(null) }
                fetchOnce(service, newsFlow) { response ->
                    scheduleNews(response)
                }
            }
        }
    }
}
