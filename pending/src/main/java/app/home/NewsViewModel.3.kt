package app.home

import app.util2.Logger2
import app.util2.NewsFilter
import api.NewsApi
import api.UserServiceHolder
import request.collectAll
import app.network.fetchFlow
import retry.ExceptionFilter
import retry.RetryPolicy
import com.gallatra.android.novanews.model.HeadlinesNews
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.NewsModel.BottomItem
import com.gallatra.android.novanews.model.NewsModel.CommonNewsItem
import com.gallatra.android.novanews.network.event.NewsRefreshEvent
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.req.TodayNewsReq
import java.util.concurrent.CancellationException

class NewsViewModel {

    private suspend fun loadTopicNewsList(topicId: Long, from: String) {
        try {
            val liveData = NewsLiveData(ArrayList(), 0)
            UserServiceHolder.instance.collectWithRetry(
                fetchFlow(UserServiceHolder.instance, SpecialNewsParamsBuilder(this, topicId, from)),
                RetryPolicy(true, CancellationFilter()),
                TokenEmptyErrorHandler(this, liveData, topicId)
            ) { page ->
                handlePageResponse(page, topicId, liveData)
            }
        } catch (e: Throwable) {
            Logger2.error("getTopicNewsList", e)
        }
    }

    private suspend fun fetchNewestNews(loadKey: Int) {
        try {
            val lastRefreshTime = lastRefreshTime
            var time = lastRefreshTime
            // Zero means no page has set the cursor yet, so the current time is used instead.
            if (lastRefreshTime == 0L) {
                time = System.currentTimeMillis()
            }
            val data = NewsLiveData(ArrayList(), loadKey)
            val scope = UserServiceHolder.instance
            scope.collectWithRetry(
                fetchFlow(scope, NewestNewsRequest(loadKey, time)),
                RetryPolicy(true, CancellationFilter()),
                LiveNewsErrorCallback(this, loadKey, data)
            ) { page ->
                fetchHeadLinesNews(loadKey, data, page)
            }
        } catch (e: Throwable) {
            Logger2.error("headLinesNews", e)
        }
    }

    private suspend fun onHeadLinesNewsLoadFromPending(liveData: NewsLiveData) {
        val news = newsRepository.getPendingNews();
        val newsItems = news.map { CommonNewsItem(it) }
        liveData.loadKey = 2
        liveData.noNetWork = newsItems.isEmpty()
        liveData.news = newsItems
        hotNewsFirstLoad = true
        hotNewsData.postValue(liveData)
    }

    private suspend fun fetchHeadLinesNews(loadKey: Int, liveData: NewsLiveData, page: PageResponse) {
        val response = page
        shortsPage = 0
        // The newest create time on this page is stored as the time cursor for the next
        // fetchNewestNews call.
        lastRefreshTime = response.getMaxCreateTime()
        // Stays true while the server's next page differs from the key just requested. It decides
        // between the fallback to loadHotNews and adding the bottom item.
        hotNewsFirstLoad = response.getNextPage() != loadKey
        // The first page counts as a refresh
        val isRefresh = loadKey == 1
        var count = 0
        if (response.getList() != null) {
            count = response.getList().size
        }
        val nextPage = response.getNextPage()
        liveData.loadKey = nextPage
        // A null or empty page still posts, with empty news and loadKey set to the next page.
        if (response.getList() == null || response.getList().isEmpty()) {
            liveData.news = ArrayList<NewsModel>()
            hotNewsData.postValue(liveData)
        } else {
            val newestIds = ArrayList<Long>()
            val newsListItem =
                response.getList().map { news ->
                    newestIds.add(news.newsId)
                    HeadlinesNews(news.newsId, news.resId)
                }

            // This comparison runs before saveNewsItems below. If it ran after the save, the fresh
            // ids would already be stored and the count would drop to zero.
            if (isRefresh) {
                val newestCount: Int = response.getList().size
                val lastHeadLinesNews: List<HeadlinesNews> =
                    newsRepository.getNewsByIdCount(newestCount)
                var newCount = 0
                // With nothing stored yet, every fetched item counts as new.
                if (lastHeadLinesNews.isEmpty()) {
                    newCount = response.getList().size
                } else {
                    var sameCount = 0
                    for (headlinesNews in lastHeadLinesNews) {
                        val id = headlinesNews.newsId
                        if (newestIds.contains(id)) {
                            sameCount++
                        }
                    }
                    // Counts only the fetched ids not already stored. For example, 10 fetched and
                    // 7 of them found among the stored headlines gives 3 new.
                    newCount = newestIds.size - sameCount
                }
                // The refresh event fires only when at least one new item arrived.
                if (newCount > 0) {
                    NewsRefreshEvent.onEvent(newCount, "headlines")
                }
                newsRepository.syncNewsStatus()
            }
            newsListItem.size
            newsRepository.saveNewsItems(newsListItem)
            val localNewsList = newsRepository.getAllNews()
            localNewsList.size
            response.getList().forEach {
                val value = it
                newsRepository.insertUpdateNews(value);
            }

            val newsList = newsRepository.queryNewsList(isRefresh);
            val filteredList = newsList
                .filter { !NewsFilter.isFiltered(it) }
            val items = filteredList.map { CommonNewsItem(it) }
            items.size
            val newsItems: MutableList<NewsModel> = arrayListOf()
            // On a first load where filtering removed every item, loading moves to hot news and
            // nothing is posted here.
            if (items.isNullOrEmpty() && hotNewsFirstLoad) {
                loadHotNews(response.getNextPage())
            } else {
                items.size
                newsItems.addAll(items);
                // The bottom item is added only after hotNewsFirstLoad has turned false.
                if (!hotNewsFirstLoad) {
                    newsItems.add(BottomItem(""))
                }
                liveData.news = newsItems
                hotNewsData.postValue(liveData)
            }
        }
    }

    private suspend fun loadFollowNewsListFromPending(liveData: NewsLiveData) {
        // A failed database read is treated as no cached news, which also sets noNetWork.
        val news = try {
            newsRepository.database.newsDao().getNewsList()
        } catch (e: Throwable) {
            arrayListOf<News>()
        }
        val newsItems = news.map { CommonNewsItem(it) }
        liveData.loadKey = 2
        liveData.noNetWork = newsItems.isEmpty()
        liveData.news = newsItems
        isFirstShortsLoad = true
        followedNewsData.postValue(liveData)
    }

    private suspend fun loadVideos() {
        shortsVideoItem = fetchShortsVideos(this)
    }

    private suspend fun loadFollowNewsListFromServer(scope: NewsApi, op: Int) =
        scope.getDailyTopNews(TodayNewsReq(lastCityName, op, lastCityId))

    private suspend fun requestServer(op: Int) =
        UserServiceHolder.instance.collectAll { api -> loadFollowNewsListFromServer(api, op) }

    /**
     * Matches only CancellationException and is handed to RetryPolicy.
     */
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean {
            return e is CancellationException
        }
    }
}
