/*
 * Backs the favourites list: it fetches pages from the server, writes them to the local database,
 * then rebuilds the whole list from the database and posts it to newsLiveData. loadNewsFeed drives
 * the paging, while initialLoad and pageToken carry state between calls. An empty token stops
 * further loads. favorNews separately sends one favourite request and broadcasts the result.
 */
package favor

import android.text.TextUtils
import app.util2.NewsCoroutineScopes
import androidx.lifecycle.viewModelScope
import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.core.eventbus.FavorNewsEvent
import com.gallatra.android.novanews.model.FavorNews
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import eventbus.EventBusCore
import eventbus.EventBusHolder
import app.model.reaction.NewsFeedViewModel
import app.network.fetchFlow
import app.network.fetchOnce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 收藏新闻viewmodel
 */
class FavorNewsViewModel : NewsFeedViewModel() {

    /** The rows shown, as the favourites pages post them. */
    val items get() = newsLiveData

    /**
     * Each page's rows are stored with the given type and then every stored favourite of that type
     * is read back, so the posted list holds all pages loaded so far. With null feedData nothing
     * is stored and only the cached rows are posted again.
     */
    suspend fun newsFeed(feedData: PageResponse<News>?, type: Int) {
        val favorsUpdate = ArrayList<FavorNews>()

        if (feedData != null) {
            // An empty token means there is no next page. Setting initialLoad to false makes later
            // loadNewsFeed calls return at once.
            if (TextUtils.isEmpty(feedData.token)) {
                initialLoad = false
            } else {
                initialLoad = true
                pageToken = feedData.token
            }

            feedData.list?.forEach {
                favorsUpdate.add(FavorNews(it.newsId, type))
                repository.insertUpdateNews(it)
            }
            newsDb.getSyncDao().insertFavors(favorsUpdate)
        }

        val templateNewsAll = ArrayList<NewsModel>()
        var favors: List<News>
        // Any nonzero type reads the rows stored under type 1 as CommonNewsItem. Type 0 rows are
        // tagged "favor" and shown as CommonSmallItem.
        if (type != 0) {
            favors = newsDb.getSyncDao().queryFavorsByType(1)
            favors?.forEach {
                templateNewsAll.add(NewsModel.CommonNewsItem(it))
            }
        } else {
            favors = newsDb.getSyncDao().queryFavorsByType(0)
            favors?.forEach {
                it.type = "favor"
                templateNewsAll.add(NewsModel.CommonSmallItem(it))
            }
        }
        newsLiveData.postValue(templateNewsAll)
    }

    /**
     * Returns null for null data. Otherwise it runs on the given scope or viewModelScope and, on a
     * response, updates the user's favourite count and posts FavorNewsEvent(2) if a bus exists.
     * The returned Job lets the caller wait on or cancel the request.
     */
    fun favorNews(data: News?, scope: CoroutineScope? = null): Job? {
        data ?: return null
        val theScope = scope ?: viewModelScope
        return theScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val dataFlow = UserServiceHolder.instance.fetchFlow(FavorNewsFetch(data, 0))
            UserServiceHolder.instance.fetchOnce(dataFlow, null) {
                UserCenter.updateFavorCount(it.favorCount)
                val event = FavorNewsEvent(2)
                (EventBusHolder.getBus() as EventBusCore?)
                    ?.postEvent(false, FavorNewsEvent::class.java.name, event)
            }
        }
    }

    /**
     * 新闻数据载入
     */
    fun loadNewsFeed(type: Int) {
        // No further page is requested once the last token was empty, and none while an earlier
        // load is still active.
        if (!initialLoad) return
        if (loadingJob?.isActive == true) return
        loadingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val newsFlow = UserServiceHolder.instance.
            fetchFlow(FeedPageFetch(type, 0, this@FavorNewsViewModel))
                .catch {
                    // 首页请求出错时, 改用本地数据
                    if (TextUtils.isEmpty(pageToken)) {
                        // The cached list is shown only when the failing request was the first
                        // page.
                        newsFeed(null, type)
                    }
                }
            UserServiceHolder.instance
                .fetchOnce(newsFlow, null) { feedData: PageResponse<News> ->
                    //feedData为null时，本地取缓存新闻
                    if (TextUtils.isEmpty(pageToken) && initialLoad) {
                        // An empty pageToken marks the first page, so the stored favourites of
                        // this type are cleared first. The rebuilt list then holds only what the
                        // server returns.
                        newsDb.getSyncDao().deleteFavorsByType(type)
                    }
                    newsFeed(feedData, type)
                }
        }
    }
}
