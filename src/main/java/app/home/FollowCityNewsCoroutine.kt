/*
 * Loads one page of news for a followed city and posts it to the view model's hotWordLiveData.
 * load() either fetches a remote page through fetchFlow and fetchOnce, handing the response to
 * FollowCityPageCoroutine, or reads news already stored for the city name. The view model's
 * deepLinkWord, isFirstDeepLink and cityPage carry the paging token between calls: page 0 resets
 * it, and each response sets isFirstDeepLink from whether a token came back. Every path filters
 * with NewsFilter and wraps Post items as NorPostItem and all others as CommonNewsItem.
 */
package app.home

import app.network.fetchFlow

import app.util2.Logger2
import app.util2.NewsFilter
import androidx.room.withTransaction
import api.UserServiceHolder
import app.network.fetchOnce
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import app.repository.db.ClearCityNewsLambda
import com.gallatra.android.novanews.model.CityNews
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.req.PageResponse
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.concurrent.CancellationException

/**
 * 从 ViewModel.getFollowCityNews() 拆出。
 * 加载关注城市的新闻，分页处理。
 */
internal class FollowCityNewsCoroutine(
    private val page: Int,
    private val viewModel: NewsViewModel,
    private val cityName: String,
    private val cityId: String,

    ) {

    suspend fun load() {
        try {
            // Page 0 clears the token and forces the remote branch below, so a fresh load never
            // starts from the local store.
            if (page == 0) {
                viewModel.deepLinkWord = ""
                viewModel.isFirstDeepLink = true
            }
            val newsLiveData = NewsLiveData(ArrayList(), page)

            // isFirstDeepLink stays true while the last response returned a non-empty token; once
            // a page arrives without one, later calls with page above 0 take the local branch.
            if (viewModel.isFirstDeepLink) {
                val flow = fetchFlow(UserServiceHolder) {
                    @Suppress("UNCHECKED_CAST")
                    ClickActionListener(cityId, cityName, viewModel, 0).invoke(it) as Flow<BaseResponse<PageResponse<News>>>
                }
                // The retry policy gets a CancellationExceptionFilter, errors go to
                // ErrorNotifyCallback, and a successful PageResponse is passed to
                // FollowCityPageCoroutine.invoke with the same newsLiveData.
                fetchOnce(
                    flow, RetryPolicy(true, CancellationExceptionFilter()),
                    ErrorNotifyCallback(viewModel, cityName, cityId, page, newsLiveData),
                    FollowCityPageCoroutine(viewModel, page, cityId, cityName, newsLiveData)::invoke
                )
            } else {
                // The local branch posts stored news for cityName without changing deepLinkWord,
                // cityPage or isFirstDeepLink.
                val newsList = viewModel.newsRepository
                    .loadNewsByCategory(cityName, false)
                    .filter { !NewsFilter.shouldFilter(it) }
                    .map { news ->
                        if (news.objType == ObjTypeEnum.Post.type) {
                            news.realPostContent
                            NewsModel.NorPostItem(news)
                        } else NewsModel.CommonNewsItem(news)
                    }
                newsLiveData.news = newsList
                viewModel.hotWordLiveData.postValue(newsLiveData)
            }
        } catch (e: Throwable) {
            e.toString()
            // Any throwable, cancellation included, is logged and swallowed here, so a failure
            // posts nothing to hotWordLiveData.
            Logger2.log("getFollowCityNews", e)
        }
    }

    /**
     * Matches only java.util.concurrent.CancellationException; it is the filter handed to
     * RetryPolicy in load().
     */
    internal class CancellationExceptionFilter : ExceptionFilter {
        override fun filter(throwable: Throwable): Boolean =
            throwable is CancellationException
    }

    /** Loads the cached city news and posts it marked with load key 2. */
    internal class CityNewsLoadCoroutine(
        private val viewModel: NewsViewModel,
        private val cityId: String,
        private val newsLiveData: NewsLiveData,
    ) {
        suspend fun load() {
            // Reads up to 20 entries tagged with cityId, then resolves their ids through
            // saveNewsFeed to get the news that is filtered and wrapped.
            val newsFeed = viewModel.newsRepository.getNewsByTag(cityId, 20)
            val ids = newsFeed.map { it.newsId }
            val savedNews = viewModel.newsRepository.saveNewsFeed(ids)
            val feedModels = savedNews.filter { !NewsFilter.shouldFilter(it) }.map { news ->
                if (news.objType == ObjTypeEnum.Post.type) {
                    news.realPostContent
                    NewsModel.NorPostItem(news)
                } else NewsModel.CommonNewsItem(news)
            }
            newsLiveData.loadKey = 2
            // True when nothing survives filtering; for example 20 tagged entries that all match
            // NewsFilter give an empty list and noNetWork = true.
            newsLiveData.noNetWork = feedModels.isEmpty()
            newsLiveData.news = feedModels
            // Setting this true sends the next load() with page above 0 back to the remote branch.
            viewModel.isFirstDeepLink = true
            viewModel.hotWordLiveData.postValue(newsLiveData)
        }
    }

    /** Reloads the cached city news and posts it. */
    internal class CityNewsRefreshCoroutine(
        private val viewModel: NewsViewModel,
        private val cityId: String,
        private val newsLiveData: NewsLiveData,
    ) {
        suspend fun load() {
            // Same steps as CityNewsLoadCoroutine.load(), except loadKey and noNetWork are left as
            // they already are on newsLiveData.
            val newsFeed = viewModel.newsRepository.getNewsByTag(cityId, 20)
            val ids = newsFeed.map { it.newsId }
            val savedNews = viewModel.newsRepository.saveNewsFeed(ids)
            val feedModels = savedNews.filter { !NewsFilter.shouldFilter(it) }.map { news ->
                if (news.objType == ObjTypeEnum.Post.type) {
                    news.realPostContent
                    NewsModel.NorPostItem(news)
                } else NewsModel.CommonNewsItem(news)
            }
            newsLiveData.news = feedModels
            viewModel.isFirstDeepLink = true
            viewModel.hotWordLiveData.postValue(newsLiveData)
        }
    }

    /**
     * Handles page response for a city feed request.
     */
    internal class FollowCityPageCoroutine(
        private val viewModel: NewsViewModel,
        private val page: Int,
        private val cityId: String,
        private val cityName: String,
        private val newsLiveData: NewsLiveData,
    ) {
        suspend operator fun invoke(pageResponse: PageResponse<News>) {
            // The token is kept for the next request; an empty token makes isFirstDeepLink false,
            // so the next load() with page above 0 reads the local store.
            viewModel.deepLinkWord = pageResponse.token
            viewModel.cityPage = 0
            viewModel.isFirstDeepLink = pageResponse.token.isNotEmpty()
            val newsList = pageResponse.list
            newsList?.size
            pageResponse.token
            val repository = viewModel.newsRepository
            // Three outcomes: a non-empty list is stored and read back; an empty list with a token
            // delegates to loadCityNews; an empty list without a token falls back to tagged news.
            if (newsList?.isNotEmpty() == true) {
                if (page == 0) {
                    // The first page replaces what was stored for this city.
                    repository.db.withTransaction(ClearCityNewsLambda(repository, cityName))
                }

                // Ids are reset before they are read, so the CityNews rows and the inserted news
                // both use the reset ids.
                newsList.forEach { it.resetNewsId() }
                repository.saveAiNewsList(newsList.map { CityNews(it.newsId, cityName, it.resId) })
                newsList.forEach { repository.insertUpdateNews(it) }
                // The posted list is read back from the store rather than taken from the response,
                // with page == 0 passed as the second argument.
                val newsList2 = repository.loadNewsByCategory(cityName, page == 0)
                val newsList3 = newsList2.filter { !NewsFilter.shouldFilter(it) }.map { news ->
                    if (news.objType == ObjTypeEnum.Post.type) {
                        news.realPostContent
                        NewsModel.NorPostItem(news)
                    } else NewsModel.CommonNewsItem(news)
                }
                newsList3.size
                viewModel.isFirstDeepLink
                newsLiveData.news = newsList3
                viewModel.hotWordLiveData.postValue(newsLiveData)
            } else if (viewModel.isFirstDeepLink) {
                // Nothing is posted from this branch; loadCityNews is called with the same page,
                // city id and name.
                viewModel.loadCityNews(page, cityId, cityName)
            } else {
                // This fallback looks up tagged news by cityName, while CityNewsLoadCoroutine and
                // CityNewsRefreshCoroutine look it up by cityId.
                val newsFeed = repository.getNewsByTag(cityName, 20)
                val ids = newsFeed.map { it.newsId }
                val feedWords = repository.saveNewsFeed(ids)
                val feedModels = feedWords.filter { !NewsFilter.shouldFilter(it) }.map { news ->
                    if (news.objType == ObjTypeEnum.Post.type) {
                        news.realPostContent
                        NewsModel.NorPostItem(news)
                    } else NewsModel.CommonNewsItem(news)
                }
                newsLiveData.news = feedModels
                viewModel.hotWordLiveData.postValue(newsLiveData)
            }
        }
    }
}
