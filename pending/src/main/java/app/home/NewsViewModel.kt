package app.home

import app.util2.Logger2
import app.util2.NewsFilter
import androidx.lifecycle.viewModelScope
import api.NewsApi
import api.RequestExecutor
import com.gallatra.android.novanews.model.FollowNews
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.ForyouNewsReq
import com.gallatra.android.novanews.network.req.editorchoice.EditorChoiceReq
import com.gallatra.android.novanews.ui.election.ElectionActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import requestflow.buildRequestFlow
import retry.ExceptionFilter
import retry.RetryPolicy

// 错误重试过滤器
class CancellationExceptionFilter : ExceptionFilter {
    /**
     * Matches only CancellationException.
     */
    override fun filter(throwable: Throwable): Boolean {
        return throwable is CancellationException
    }
}

// 获取关注新闻
private suspend fun followNewsCoroutine(loadKey: Int) {
    val newsLiveData = NewsLiveData(ArrayList<Any>(), loadKey)

    // 首次加载时在列表头部显示关注的媒体
    var headerMediaItem: NewsModel.FollowMediaItem? = null

    try {
        if (loadKey == 1) {
            val headTime = System.currentTimeMillis()
            // 取前4个关注媒体
            val news = newsRepository.getNewsSnapshot()
            val list = news.let { newsList ->
                newsList.take(4)
            }
            // Keeps at most 4 media plus the full count. With 10 followed, it shows 4 and carries
            // 10.
            headerMediaItem = NewsModel.FollowMediaItem(list, news.size)
        }
    } catch (e: Throwable) {
        Logger2.logError(
            "followNews",
            e
        )
        // If the header lookup fails, the whole load stops and nothing is posted.
        return
    }

    try {
        RequestExecutor.execute(
            RequestExecutor.buildRequestFlow { api -> api.getFollowNews(loadKey) },
            RetryPolicy(true, CancellationExceptionFilter()),
            { _ ->
                if (loadKey == 1) {
                    // On failure of the first page, the stored local list is shown instead, and
                    // loadKey becomes 2 so the next load asks for page 2. noNetWork is set only if
                    // that local list is empty.
                    viewModelScope.launch {
                        val news = newsRepository.getLocalNewsList()
                        val followNewsList = news.map { NewsModel.CommonNewsItem(it) }
                        newsLiveData.loadKey = 2
                        newsLiveData.noNetWork = followNewsList.isEmpty()
                        newsLiveData.news = followNewsList
                        headlineFirstLoad = true
                        headlineNewsData.postValue(newsLiveData)
                    }
                } else {
                    // On failure of a later page, an empty list is posted with noNetWork set.
                    newsLiveData.noNetWork = true
                    headlineNewsData.postValue(newsLiveData)
                }
            }
        ) { result ->
            if (loadKey == 1) {
                newsRepository.syncPendingNews()
            }
            // 下一页与当前页相同表示没有更多数据
            headlineFirstLoad = result.nextPage != loadKey
            val list = ArrayList<Any>()
            val list2 = result.list
            if (list2 == null || list2.isEmpty()) {
                headerMediaItem?.let { list.add(it) }
                newsLiveData.news = list
                newsLiveData.loadKey = result.nextPage
                headlineNewsData.postValue(newsLiveData)
                return@execute
            }
            val list3 = ArrayList<FollowNews>(list2.size)
            list2.forEach { news ->
                list3.add(
                    FollowNews(
                        news.newsId,
                        news.mediaId,
                        news.resId
                    )
                )
            }
            newsRepository.saveLocalPushList(list3)

            for (news in list2) {
                newsRepository.insertUpdateNews(news)
            }
            // The shown list is read back from the repository after the inserts and then filtered,
            // rather than taken straight from the response.
            val news2 = newsRepository.getNewsWithAi().filter { news -> !NewsFilter.shouldFilter(news) }
            val list4 = ArrayList<NewsModel.CommonNewsItem>(news2.size)
            news2.forEach { news2 -> list4.add(NewsModel.CommonNewsItem(news2)) }
            list.addAll(list4)
            if (!headlineFirstLoad) {
                list.add(NewsModel.BottomItem(""))
            }
            // The header goes in last at index 0, so it comes before the news while the BottomItem
            // stays at the end.
            headerMediaItem?.let { list.add(0, it) }
            newsLiveData.news = list
            newsLiveData.loadKey = result.nextPage
            headlineNewsData.postValue(newsLiveData)
        }
    } catch (e: Throwable) {
        Logger2.logError(
            "followNews",
            e
        )
    }
}

private suspend fun forYouNewsRequestCoroutine(newsApi: NewsApi, loadKey: Int): Any? {
    val request = ForyouNewsReq(cityId, loadKey, categoryName)
    return newsApi.getForYouNews(request)
}

private suspend fun electionScheduleCoroutine() {
    val source = ElectionActivity.Companion.Source.Home
    electionScheduleItem = fetchElectionSchedule(3)
}

private suspend fun editorChoiceCoroutine() {
    deepLinkNews = EditorChoiceReq.getEditorChoiceNews()
}

private suspend fun shortsVideoCoroutine() {
    shortsVideoItem = fetchShortsVideos()
}
