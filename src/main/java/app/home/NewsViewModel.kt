/*
 * Loads the home screen's news feeds (followed media, for-you, headlines, today's followed feed,
 * local city, category, topic and day history) and publishes each as a NewsLiveData on its own
 * MutableLiveData. Several public loaders first check a per-feed "more pages" flag and then either
 * launch a suspend loader on Dispatchers.IO or post an empty page at once. A loader asks the
 * server for a page through fetchOnce/fetchFlow or collectAll, writes the news into
 * DbNewsRepository, reads the stored rows back, drops filtered ones, wraps them in NewsModel items
 * and posts them. On failure a callback usually posts the stored news instead. The server's token
 * decides whether more pages remain, and a BottomItem closes a list that has none.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import api.NewsApi
import api.UserCenter
import api.UserServiceHolder
import app.adapter.ListTag
import app.adapter.ListTag.CategoryTag
import app.category.CategoryStore
import app.location.CityLocator
import app.network.fetchFlow
import app.network.fetchOnce
import app.news2.CityFollowCache
import app.repository.db.DbNewsRepository
import app.repository.mmkv.MMKVWeatherRepository as WeatherManager
import app.util2.Logger2
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import com.gallatra.android.novanews.core.eventbus.TodayFirstPageNewsEvent
import com.gallatra.android.novanews.model.FollowNews
import com.gallatra.android.novanews.model.HeadlinesNews
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.NewsModel.BottomItem
import com.gallatra.android.novanews.model.NewsModel.CommonNewsItem
import com.gallatra.android.novanews.model.NewsModel.ForyouElectionScheduleItem
import com.gallatra.android.novanews.model.NewsModel.LocalTopHeaderItem
import com.gallatra.android.novanews.model.NewsModel.ShortsVideoItem
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PreferenceNews
import com.gallatra.android.novanews.model.TodayNews
import com.gallatra.android.novanews.model.TopicNews
import com.gallatra.android.novanews.model.ext.PairMediatorLiveData
import com.gallatra.android.novanews.network.event.NewsRefreshEvent
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.req.ForyouNewsReq
import com.gallatra.android.novanews.network.req.PageReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.req.TodayNewsReq
import com.gallatra.android.novanews.network.req.editorchoice.EditorChoiceReq
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.google.gson.internal.d_2
import eventbus.EventBusHolder
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import request.collectAll
import retry.ExceptionFilter
import retry.RetryPolicy

// 错误重试过滤器
class CancellationExceptionFilter : ExceptionFilter {
    /**
     * Returns true only for CancellationException; every RetryPolicy in this document is built
     * with a filter that behaves like this one.
     */
    override fun filter(throwable: Throwable): Boolean {
        return throwable is CancellationException
    }
}

/**
 * Home feed view model. Each loader runs on viewModelScope with Dispatchers.IO and reports through
 * one of the LiveData fields below, using postValue because it is called off the main thread.
 * Each feed keeps its own failure count (forYouPage, hotWordPage, shortsPage, recommendPage,
 * cityPage, localTopPage, feedPage): a failed request is retried after retryDelayMs until the
 * count reaches 3, and then the stored news stand in.
 */
class NewsViewModel : ViewModel() {
    /**
     * The single store for this view model: loaders write fetched news here and, in most cases,
     * build the posted list from what they read back rather than from the response.
     */
    val newsRepository = DbNewsRepository()

    /**
     * localNews sets this to 0 on its first page, and isLocalCitySelected only looks at the follow
     * list when it is 1.
     */
    var currentTab = 0
    /**
     * Reset to 0 whenever a local-city page arrives.
     */
    var feedPage = 0

    /**
     * Creation time of the newest headline seen so far. 0 makes fetchNewestNews send the current
     * time instead.
     */
    var lastRefreshTime = 0L

    /**
     * Failure count of the headline requests: retryHotNews adds 1 and fetchHeadLinesNews resets it
     * to 0 on a page.
     */
    @JvmField var shortsPage = 0

    /**
     * Failure count of the for-you feed: forYouNews compares it with 3 and resets it to 0 on
     * success and on giving up.
     */
    var forYouPage = 0

    /**
     * Replaced by the editor's choice news on every full refresh of the today feed.
     */
    var deepLinkNews: News? = null

    /**
     * Fetched only while null and d_2.t() is true, so once set it is kept across refreshes of both
     * the today and the local feed.
     */
    var electionScheduleItem: ForyouElectionScheduleItem? = null

    /**
     * Refetched on each full refresh of the today and local feeds; inserted after the third news
     * row of each.
     */
    var shortsVideoItem: ShortsVideoItem? = null

    /**
     * Reset to 0 by PreferenceNewsPageCollector for every category page that arrives.
     */
    @JvmField var localTopPage = 0

    /**
     * Failure count of the today feed; at 3 or more todayNews gives up and resets it to 0.
     */
    var hotWordPage = 0

    /**
     * Reset to 0 when a day-history page arrives.
     */
    @JvmField var recommendPage = 0

    @JvmField var cityPage = 0

    /**
     * Placed near the top of the local feed, below the location and weather row.
     */
    var localTopHeader: LocalTopHeaderItem? = null

    /** Set once a feed has been shown, from the network or from the stored fallback. */
    var contentShowed = false

    /**
     * Whether the category feed has more pages: true when the last token was non-empty, and forced
     * back to true on page 0.
     */
    var hasMore = true

    /**
     * Receives the headline pages, from the server or the pending store.
     */
    @JvmField val hotNewsData = MutableLiveData<NewsLiveData>()

    val deepLinkNewsData = MutableLiveData<News>()
    /**
     * Receives the for-you feed, including empty pages from postEmptyNews and handleLoadResult.
     */
    val localTopNewsData = MutableLiveData<NewsLiveData>()

    /**
     * Receives the category (preference) feed pages.
     */
    @JvmField val shortsNewsData = MutableLiveData<NewsLiveData>()

    /**
     * Receives the local city feed pages built by localNews.
     */
    val categoryNewsData = MutableLiveData<NewsLiveData>()

    /**
     * Receives the followed-media pages built by followNewsCoroutine.
     */
    val headlineNewsData = MutableLiveData<NewsLiveData>()
    val recommendNewsData = MutableLiveData<News>()

    /**
     * True while the followed-media feed has more pages; when false, loadHeadlines posts an empty
     * page without a request.
     */
    var headlineFirstLoad = true

    /**
     * True while the for-you feed has more pages; loadHeadlinesPage only requests while it holds,
     * and sets it for loadKey 0.
     */
    var headlinesLoaded = true

    /**
     * True while the headline feed has more pages; loadHotNews checks it, and refresh = true sets
     * it first.
     */
    @JvmField var hotNewsFirstLoad = true
    /**
     * Set to true by loadPreferenceNewsFromDb after posting the stored category news.
     */
    @JvmField var recommendFirstLoad = true
    /**
     * Receives the topic news pages and their stored fallback.
     */
    @JvmField val relatedNewsData = MutableLiveData<NewsLiveData>()

    /**
     * True while the topic feed has more pages, that is while the last token was non-empty.
     */
    @JvmField var relatedFirstLoad = true

    /**
     * Pause in milliseconds that retryHotNews waits before asking again.
     */
    val retryDelayMs = 100L

    /**
     * Gets one stored deep-link news per call to getDeepLinkHotWordRecommendNews.
     */
    val deepLinkLiveData = MutableLiveData<News>()
    val followCityLiveData = MutableLiveData<News>()
    val networkStatusLiveData = MutableLiveData<Boolean>()
    /**
     * Built from the followed-city and network-status sources together.
     */
    val combinedNewsStatus = PairMediatorLiveData(
        followCityLiveData, networkStatusLiveData
    )

    val combinedNewsLiveData = MutableLiveData<Triple<Boolean, Boolean, News?>>()

    // Serializes reads and deletes of the stored deep-link news
    val repositoryLock = Mutex()

    /**
     * Paging token of the topic feed. While it is empty, TopicPageCollector treats the page as the
     * first one and calls saveNewsMedia.
     */
    @JvmField var searchKeyword = ""
    /**
     * Paging token of the local city feed.
     */
    @JvmField var cityName = ""

    var isFirstCityLoad = true
    /**
     * True while the local feed has more pages; set on page 0, and localNews returns without
     * posting once it is false.
     */
    var isFirstCategoryLoad = true

    /**
     * Rebuilt by shuffleHotWords with at most 10 entries; shown as a label row after the tenth
     * news of the local feed.
     */
    val hotWordItems: ArrayList<ListTag> = arrayListOf()

    /**
     * Filled by collectFeedTags from the first 10 news of each local page: at most 3 area
     * keywords, at most 3 tags and one entry per category id.
     */
    val feedAreaKeywords: ArrayList<AreaKeyWord> = arrayListOf()
    val feedTags: ArrayList<String> = arrayListOf()
    val feedCategories: ArrayList<CategoryTag> = arrayListOf()

    /**
     * Paging token of the for-you feed, sent back as the third ForyouNewsReq argument.
     */
    var categoryName = ""
    /**
     * Sent as the first ForyouNewsReq argument.
     */
    var cityId = ""

    /**
     * Filled by collectDeepLinkTags from the first 10 news of each today page, with the same
     * limits as the feed lists.
     */
    val deepLinkAreaKeywords: ArrayList<AreaKeyWord> = arrayListOf()
    val deepLinkTags: ArrayList<String> = arrayListOf()
    val deepLinkCategories: ArrayList<CategoryTag> = arrayListOf()


    /**
     * Paging token of the category feed, cleared on page 0.
     */
    var selectedCityName = ""
    /**
     * True while the today feed has more pages; loadFollowedNews also requests when loadKey is 0,
     * whatever its value.
     */
    var isFirstShortsLoad = true
    /**
     * Receives the today feed pages and their stored fallback.
     */
    val followedNewsData = MutableLiveData<NewsLiveData>()

    /**
     * Paging token of the today feed, sent back in TodayNewsReq together with lastCityName.
     */
    var lastCityId = ""
    /**
     * The current city's ASCII name, refreshed on each full refresh of the today feed.
     */
    var lastCityName = ""

    /**
     * Paging token of the day-history feed.
     */
    var searchWord = ""
    /**
     * True while the day-history feed has more pages; when false, loadRecommendNews reads the
     * stored day instead.
     */
    @JvmField var isFirstRecommendLoad = true
    /**
     * Receives the day-history pages and their stored fallback.
     */
    @JvmField val recommendLiveData = MutableLiveData<NewsLiveData>()
    var deepLinkWord = ""
    var isFirstDeepLink = true

    val hotWordLiveData = MutableLiveData<NewsLiveData>()
    val followCityListLiveData = MutableLiveData<List<FollowCityListItem>>()

    /** Starts a loader on IO for the Java error callbacks, which cannot launch coroutines. */
    fun launchIO(block: suspend () -> Unit) =
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) { block() }

    // 获取关注新闻
    private suspend fun followNewsCoroutine(loadKey: Int) {
        // The page sent back carries loadKey until a result or fallback replaces it with the next
        // page to ask for.
        val newsLiveData = NewsLiveData(ArrayList(), loadKey)

        // 首次加载时在列表头部显示关注的媒体
        var headerMediaItem: NewsModel.FollowMediaItem? = null

        try {
            // Only the first page (loadKey 1) gets the media header. If reading the snapshot
            // throws, the method logs and returns without posting anything.
            if (loadKey == 1) {
                val headTime = System.currentTimeMillis()
                // 取前4个关注媒体
                val news = newsRepository.getNewsSnapshot()
                val list = news.let { newsList ->
                    newsList.take(4)
                }
                // Header holds the first 4 stored entries and the full count: 7 stored gives 4
                // shown with a count of 7.
                headerMediaItem = NewsModel.FollowMediaItem(list, news.size)
            }
        } catch (e: Throwable) {
            Logger2.logError(
                "followNews",
                e
            )
            return
        }

        try {
            // The lambda taking the throwable handles a failed request; the trailing lambda
            // handles a received page.
            fetchOnce(
                fetchFlow(UserServiceHolder) { api -> api.getFollowedNews(PageReq(loadKey, 20)) },
                RetryPolicy(true, CancellationExceptionFilter()),
                { _ ->
                    if (loadKey == 1) {
                        // A failed first page falls back to the stored local news. loadKey 2 makes
                        // the next load ask for page 2, noNetWork is set only when nothing is
                        // stored, and headlineFirstLoad goes back to true so paging can go on.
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
                        // A failed later page posts no news and keeps the requested loadKey, so
                        // the same page can be asked for again.
                        newsLiveData.noNetWork = true
                        headlineNewsData.postValue(newsLiveData)
                    }
                }
            ) { result ->
                if (loadKey == 1) {
                    // On the first page, pending news are synced before the new page is stored.
                    newsRepository.syncPendingNews()
                }
                // 下一页与当前页相同表示没有更多数据
                headlineFirstLoad = result.nextPage != loadKey
                val list = ArrayList<NewsModel>()
                val list2 = result.list
                // An empty page still posts the header (first page only) and the next page key, so
                // the list can show the followed media alone.
                if (list2 == null || list2.isEmpty()) {
                    headerMediaItem?.let { list.add(it) }
                    newsLiveData.news = list
                    newsLiveData.loadKey = result.nextPage
                    headlineNewsData.postValue(newsLiveData)
                    return@fetchOnce
                }
                // One FollowNews row per news records its news, media and resource ids for the
                // followed list.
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
                // The posted list comes from getNewsWithAi, not from the response, so it can hold
                // more or other rows than this page; rows matching shouldFilter are dropped.
                val news2 = newsRepository.getNewsWithAi().filter { news -> !NewsFilter.shouldFilter(news) }
                val list4 = ArrayList<NewsModel.CommonNewsItem>(news2.size)
                news2.forEach { news2 -> list4.add(NewsModel.CommonNewsItem(news2)) }
                list.addAll(list4)
                if (!headlineFirstLoad) {
                    list.add(NewsModel.BottomItem(""))
                }
                // The header is put at index 0 after the BottomItem was appended, so it always
                // comes first and the bottom item last.
                headerMediaItem?.let { list.add(0, it) }
                newsLiveData.news = list
                newsLiveData.loadKey = result.nextPage
                headlineNewsData.postValue(newsLiveData)
            }
        } catch (e: Throwable) {
            // Errors thrown while handling the page are logged, and nothing is posted for this
            // load.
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

    /**
     * The for-you feed: a page from the server is stored and posted to localTopNewsData; a failed
     * request is retried by RetryForYouNewsTask and then handed to handleLoadResult.
     */
    private suspend fun forYouNews(loadKey: Int) {
        // The page is posted with the requested loadKey until the response gives the next one.
        val data = NewsLiveData(ArrayList(), loadKey)
        val result = collectAll(UserServiceHolder) { api -> api.getForYouNews(ForyouNewsReq(cityId, loadKey, categoryName)) }
        val page = result.response?.data
        // Example: with forYouPage at 2 a failure runs RetryForYouNewsTask; with forYouPage at 3
        // the count goes back to 0 and handleLoadResult posts the failure page.
        if (result.error != null || page == null) {
            if (forYouPage < 3) RetryForYouNewsTask(loadKey, this).invoke() else {
                forYouPage = 0
                handleLoadResult(loadKey, data)
            }
            return
        }
        forYouPage = 0
        // An empty token marks the last page: headlinesLoaded becomes false and a BottomItem ends
        // the list.
        categoryName = page.token
        headlinesLoaded = page.token.isNotEmpty()
        // The news are stored, but the posted items are built from this page's list directly,
        // after NewsFilter.isFiltered drops some.
        page.list.forEach { newsRepository.insertUpdateNews(it) }
        val items = ArrayList<NewsModel>(page.list.filter { !NewsFilter.isFiltered(it) }.map { CommonNewsItem(it) })
        if (!headlinesLoaded) items.add(BottomItem(""))
        data.loadKey = page.nextPage
        data.news = items
        // Set only on success here; handleLoadResult covers the failure side.
        contentShowed = true
        localTopNewsData.postValue(data)
    }

    private suspend fun electionScheduleCoroutine() {
        val source = ElectionActivity.ElectionNavigator.ElectionSource.Home
        electionScheduleItem = fetchElectionSchedule(3)
    }

    private suspend fun editorChoiceCoroutine() {
        deepLinkNews = EditorChoiceReq.getEditorChoiceNews()
    }

    private suspend fun shortsVideoCoroutine() {
        shortsVideoItem = fetchShortsVideos()
    }

    /**
     * Starts the same loader as loadCategoryNews, but without NewsCoroutineScopes.exceptionHandler
     * on the coroutine.
     */
    fun getPreferenceNews(pageNo: Int, category: NewsCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            PreferenceNewsLoad(pageNo, this@NewsViewModel, category).load()
        }
    }

    /**
     * Loads one page of a category feed: it asks the server while hasMore holds, and otherwise
     * posts the category's stored news.
     */
    class PreferenceNewsLoad(
        private val pageNo: Int,
        private val viewModel: NewsViewModel,
        private val category: NewsCategory
    ) {
        suspend fun load() {
            // Page 0 clears the token and sets hasMore, so a refresh always asks the server even
            // after the last page was reached.
            if (pageNo == 0) {
                viewModel.selectedCityName = ""
                viewModel.hasMore = true
            }
            if (viewModel.hasMore) {
                try {
                    val newsData = NewsLiveData(ArrayList(), pageNo)
                    // The request is built by ClickActionHandler. Failures go to NewsLoadCallback,
                    // and each received page goes to PreferenceNewsPageCollector.emit.
                    fetchOnce(
                        fetchFlow(UserServiceHolder, app.ui.listeners.ClickActionHandler(9, category, viewModel) as (NewsApi) -> kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<PageResponse<News>>>),
                        RetryPolicy(true, object : ExceptionFilter {
                            override fun filter(e: Throwable): Boolean {
                                return e is CancellationException
                            }
                        }),
                        NewsLoadCallback(viewModel, category, pageNo, newsData),
                        PreferenceNewsPageCollector(pageNo, newsData, category, viewModel)::emit
                    )
                } catch (e: Throwable) {
                    // Only errors that escape fetchOnce reach here; they are logged and nothing is
                    // posted.
                    Logger2.error("getPreferenceNews", e)
                }
            } else {
                // With no more pages the stored category news, hot ones excluded, are posted
                // unfiltered and without a BottomItem, and hasMore stays false.
                val newsData = NewsLiveData(ArrayList(), pageNo)
                val offlineData = viewModel.newsRepository.getNewsByType(category.id, includeHot = false)
                newsData.news = offlineData.map {
                    if (it.objType == ObjTypeEnum.Post.type) {
                        it.realPostContent
                        NewsModel.NorPostItem(it)
                    } else {
                        NewsModel.CommonNewsItem(it)
                    }
                }
                newsData.loadKey = pageNo
                viewModel.hasMore = false
                viewModel.shortsNewsData.postValue(newsData)
            }
        }
    }

    /**
     * Handles one received category page: it stores the news, counts the new ones on page 0, and
     * posts the stored list read back for the category.
     */
    private class PreferenceNewsPageCollector(
        private val pageNo: Int,
        private val newsData: NewsLiveData,
        private val category: NewsCategory,
        private val viewModel: NewsViewModel
    ) {

        suspend fun emit(value: PageResponse<News>) {
            // Any category page clears localTopPage, whatever the feed last touched it.
            viewModel.localTopPage = 0
            viewModel.selectedCityName = value.token
            viewModel.hasMore = value.token.isNotEmpty()
            newsData.loadKey = value.nextPage
            val news = value.list
            // An empty page posts no news but keeps the next page key and the updated hasMore.
            if (news.isNullOrEmpty()) {
                newsData.news = ArrayList()
                viewModel.shortsNewsData.postValue(newsData)
                return
            }
            // 如果直接新加载的话，就存储到数据库
            val newsIds = ArrayList<Long>()
            // Ids are reset before they are collected, so the PreferenceNews rows and the unread
            // count both use the reset ids.
            news.forEach { it.resetNewsId() }
            val preferenceNews = news.map {
                newsIds.add(it.newsId)
                PreferenceNews(it.newsId, category.id, category.name, it.resId)
            }
            // Example of the unread count: 20 fetched, with 15 of them among the 20 newest stored,
            // gives 5 and a NewsRefreshEvent for the category; with nothing stored, all 20 count.
            if (pageNo == 0) {
                val previousNews = viewModel.newsRepository.getNewsListByTypeId(news.size)
                val unreadCount = if (previousNews.isEmpty()) {
                    news.size
                } else {
                    newsIds.size - previousNews.count {
                        newsIds.contains(it.newsId)
                    }
                }
                if (unreadCount > 0) {
                    NewsRefreshEvent.onEvent(unreadCount, category.name)
                }
                // Runs before the new rows are saved, so it acts on the category's previous
                // records.
                viewModel.newsRepository.syncNewsByType(category.id)
            }
            viewModel.newsRepository.saveNewsListAsync(preferenceNews)
            news.forEach {
                viewModel.newsRepository.insertUpdateNews(it)
            }
            // Hot news are read back only on page 0, and filtered news are dropped before
            // wrapping.
            val offlineNews = viewModel.newsRepository.getNewsByType(category.id, includeHot = pageNo == 0)
            val models = offlineNews.filter { !NewsFilter.isFiltered(it) }.map {
                if (it.objType == ObjTypeEnum.Post.type) {
                    it.realPostContent
                    NewsModel.NorPostItem(it)
                } else {
                    NewsModel.CommonNewsItem(it)
                }
            }
            val result = ArrayList<NewsModel>()
            result.addAll(models)
            // the bottom item marks the end of the list
            if (!viewModel.hasMore) {
                result.add(NewsModel.BottomItem(""))
            }
            newsData.news = result
            viewModel.shortsNewsData.postValue(newsData)
        }
    }

    /**
     * Loads the first page of a topic with an empty from argument. Failures fall back through
     * TopicFetchCallback to the stored topic news.
     */
    fun getTopicNewsList(topicId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val newsData = NewsLiveData(ArrayList(), 0)
            try {
                fetchOnce(
                    fetchFlow(UserServiceHolder, SpecialNewsParamsBuilder(this@NewsViewModel, topicId, "")),
                    RetryPolicy(true, object : ExceptionFilter {
                        override fun filter(e: Throwable): Boolean {
                            return e is CancellationException
                        }
                    }),
                    TopicFetchCallback(
                        topicId,
                        newsData,
                        this@NewsViewModel
                    ),
                    TopicPageCollector(this@NewsViewModel, topicId, newsData)::emit
                )
            } catch (e: Throwable) {
                // Errors escaping fetchOnce post an empty page marked noNetWork instead of the
                // stored news.
                newsData.noNetWork = true
                relatedNewsData.postValue(newsData)
            }
        }
    }

    /**
     * Posts the stored news of a topic: noNetWork is set only when none are stored, and
     * relatedFirstLoad is set to true so later loads ask the server again.
     */
    class TopicNewsFetch(
        private val viewModel: NewsViewModel,
        private val topicId: Long,
        private val data: NewsLiveData
    ) {

        suspend fun load() {
            val news = viewModel.newsRepository.db.getLocalNewsDao().getNewsByTopicId(topicId).map {
                NewsModel.CommonNewsItem(it)
            }
            data.noNetWork = news.isEmpty()
            data.news = news
            viewModel.relatedFirstLoad = true
            viewModel.relatedNewsData.postValue(data)
        }
    }

    private class TopicFetchCallback(
        private val topicId: Long,
        private val newsData: NewsLiveData,
        private val viewModel: NewsViewModel
    ) : (Throwable) -> Unit {

        /**
         * The fallback runs in a new coroutine on viewModelScope, not inside the failed request.
         */
        override fun invoke(error: Throwable) {
            // fall back to the news stored for this topic
            viewModel.viewModelScope.launch {
                TopicNewsFetch(viewModel, topicId, newsData).load()
            }
        }
    }

    private class TopicPageCollector(
        private val viewModel: NewsViewModel,
        private val topicId: Long,
        private val newsData: NewsLiveData
    ) {

        suspend fun emit(value: PageResponse<News>) {
            // An empty token means no page has been received yet, so the topic's media is saved
            // once per first page.
            if (TextUtils.isEmpty(viewModel.searchKeyword)) {
                viewModel.newsRepository.saveNewsMedia(topicId)
            }
            // An empty token here ends the topic's paging: relatedFirstLoad becomes false and
            // loadRelatedNews then posts empty pages.
            viewModel.searchKeyword = value.token
            viewModel.relatedFirstLoad = !TextUtils.isEmpty(viewModel.searchKeyword)
            newsData.loadKey = value.nextPage
            val news = value.list
            if (news.isNullOrEmpty()) {
                newsData.news = ArrayList()
                viewModel.relatedNewsData.postValue(newsData)
                return
            }
            // One TopicNews row per news links it to this topic.
            viewModel.newsRepository.savePostList(news.map {
                TopicNews(it.newsId, topicId, it.resId)
            })
            viewModel.newsRepository.db.commentDao().getComments(topicId)
            // Each news is marked with the topic id as a string before it is stored; the posted
            // list is then read back by topic id and filtered.
            news.forEach {
                it.topicId = topicId.toString()
                viewModel.newsRepository.insertUpdateNews(it)
            }
            val offlineNews = viewModel.newsRepository.db.getLocalNewsDao().getNewsByTopicId(topicId).filter {
                !NewsFilter.isFiltered(it)
            }
            newsData.news = offlineNews.map {
                NewsModel.CommonNewsItem(it)
            }
            viewModel.relatedNewsData.postValue(newsData)
        }
    }

    /**
     * Same as getTopicNewsList but with a caller-given from value. Failures go to
     * TokenEmptyErrorHandler, and escaping errors are only logged.
     */
    private suspend fun loadTopicNewsList(topicId: Long, from: String?) {
        try {
            val liveData = NewsLiveData(ArrayList(), 0)
            fetchOnce(
                fetchFlow(UserServiceHolder, SpecialNewsParamsBuilder(this, topicId, from)),
                RetryPolicy(true, CancellationFilter()),
                TokenEmptyErrorHandler(this, liveData, topicId)
            ) { page ->
                TopicPageCollector(this, topicId, liveData).emit(page)
            }
        } catch (e: Throwable) {
            Logger2.error("getTopicNewsList", e)
        }
    }

    private suspend fun fetchNewestNews(loadKey: Int) {
        try {
            // The request's time is the newest headline time seen so far; on the first call (0) it
            // is the current time in milliseconds.
            val lastRefreshTime = lastRefreshTime
            var time = lastRefreshTime
            if (lastRefreshTime == 0L) {
                time = System.currentTimeMillis()
            }
            val data = NewsLiveData(ArrayList(), loadKey)
            // Failures go to LiveNewsErrorCallback; each received page goes to fetchHeadLinesNews.
            fetchOnce(
                fetchFlow(UserServiceHolder, NewestNewsRequest(loadKey, time)),
                RetryPolicy(true, CancellationFilter()),
                LiveNewsErrorCallback(this, loadKey, data)
            ) { page ->
                fetchHeadLinesNews(loadKey, data, page)
            }
        } catch (e: Throwable) {
            Logger2.error("headLinesNews", e)
        }
    }

    suspend fun onHeadLinesNewsLoadFromPending(liveData: NewsLiveData) {
        // Fallback for the headlines: the stored pending news are posted with loadKey 2 and
        // noNetWork when none exist, and hotNewsFirstLoad goes back to true.
        val news = newsRepository.getPendingNews();
        val newsItems = news.map { CommonNewsItem(it) }
        liveData.loadKey = 2
        liveData.noNetWork = newsItems.isEmpty()
        liveData.news = newsItems
        hotNewsFirstLoad = true
        hotNewsData.postValue(liveData)
    }

    /** Counts the failed headline request and asks again after retryDelayMs. */
    suspend fun retryHotNews(loadKey: Int) {
        // loadHotNews only asks again while hotNewsFirstLoad holds; otherwise it posts an empty
        // page.
        shortsPage++
        delay(retryDelayMs)
        loadHotNews(loadKey)
    }

    private suspend fun fetchHeadLinesNews(loadKey: Int, liveData: NewsLiveData, page: PageResponse<News>) {
        val response = page
        // A received page ends the run of failures.
        shortsPage = 0
        // Keeps the newest creation time: times 100, 250 and 180 give 250. An empty or missing
        // list leaves the value as it was.
        lastRefreshTime = response.list?.maxOfOrNull { it.createTime } ?: lastRefreshTime
        // More pages remain only while the server's next page differs from the one asked for.
        hotNewsFirstLoad = response.nextPage != loadKey
        // The first page counts as a refresh
        val isRefresh = loadKey == 1
        var count = 0
        if (response.list != null) {
            count = response.list.size
        }
        val nextPage = response.nextPage
        liveData.loadKey = nextPage
        // An empty page posts no news but carries the next page key.
        if (response.list == null || response.list.isEmpty()) {
            liveData.news = ArrayList<NewsModel>()
            hotNewsData.postValue(liveData)
        } else {
            val newestIds = ArrayList<Long>()
            val newsListItem =
                response.list.map { news ->
                    newestIds.add(news.newsId)
                    HeadlinesNews(news.newsId, news.resId)
                }

            // Only page 1 counts new headlines. Example: 20 fetched, with 12 already among the 20
            // newest stored, gives 8 and a "headlines" NewsRefreshEvent.
            if (isRefresh) {
                val newestCount: Int = response.list.size
                val lastHeadLinesNews: List<HeadlinesNews> =
                    newsRepository.getNewsByIdCount(newestCount)
                var newCount = 0
                if (lastHeadLinesNews.isEmpty()) {
                    newCount = response.list.size
                } else {
                    var sameCount = 0
                    for (headlinesNews in lastHeadLinesNews) {
                        val id = headlinesNews.newsId
                        if (newestIds.contains(id)) {
                            sameCount++
                        }
                    }
                    newCount = newestIds.size - sameCount
                }
                if (newCount > 0) {
                    NewsRefreshEvent.onEvent(newCount, "headlines")
                }
                // Runs after the count and before the new headline rows are saved.
                newsRepository.syncNewsStatus()
            }
            newsListItem.size
            newsRepository.saveNewsItems(newsListItem)
            val localNewsList = newsRepository.getAllNews()
            localNewsList.size
            response.list.forEach {
                val value = it
                newsRepository.insertUpdateNews(value);
            }

            // The posted list is read back from the store, with the refresh flag choosing the
            // query.
            val newsList = newsRepository.queryNewsList(isRefresh);
            val filteredList = newsList
                .filter { !NewsFilter.isFiltered(it) }
            val items = filteredList.map { CommonNewsItem(it) }
            items.size
            val newsItems: MutableList<NewsModel> = arrayListOf()
            // If every stored row was filtered out and more pages remain, nothing is posted and
            // the next page is requested at once instead.
            if (items.isNullOrEmpty() && hotNewsFirstLoad) {
                loadHotNews(response.nextPage)
            } else {
                items.size
                newsItems.addAll(items);
                // The BottomItem is added only once no more pages remain.
                if (!hotNewsFirstLoad) {
                    newsItems.add(BottomItem(""))
                }
                liveData.news = newsItems
                hotNewsData.postValue(liveData)
            }
        }
    }

    private suspend fun loadFollowNewsListFromPending(liveData: NewsLiveData) {
        // If the stored read throws, an empty list is used, so the page is posted with noNetWork
        // set.
        val news = try {
            newsRepository.db.getLocalNewsDao().getNewsList()
        } catch (e: Throwable) {
            arrayListOf<News>()
        }
        val newsItems = news.map { CommonNewsItem(it) }
        // loadKey 2 makes the next load ask for page 2; isFirstShortsLoad goes back to true so
        // paging can resume.
        liveData.loadKey = 2
        liveData.noNetWork = newsItems.isEmpty()
        liveData.news = newsItems
        isFirstShortsLoad = true
        followedNewsData.postValue(liveData)
    }

    private suspend fun loadVideos() {
        shortsVideoItem = fetchShortsVideos()
    }

    /**
     * Sends the current city name, the page offset and the last paging token.
     */
    private suspend fun loadFollowNewsListFromServer(scope: NewsApi, op: Int) =
        scope.getDailyTopNews(TodayNewsReq(lastCityName, op, lastCityId))

    private suspend fun requestServer(op: Int) =
        collectAll(UserServiceHolder) { api -> loadFollowNewsListFromServer(api, op) }

    private suspend fun CoroutineScope.todayNews(offset: Int) {
        try {
            // 每次全量刷新的时候更新地点
            if (offset == 0) {
                // The name is refreshed before the request, so TodayNewsReq uses the current city
                // on a full refresh.
                val newCityName = CityLocator.getCurrentCityAsciiName()
                if (lastCityName != newCityName) {
                    lastCityName = newCityName
                }

                // Asks for the election card only while d_2.t() is true and no card is kept; the
                // card gets page index 3.
                if (d_2.t() && electionScheduleItem == null) {
                    // 当天选举
                    electionScheduleItem = fetchElectionSchedule(3)
                }
                // 编辑精选新闻
                deepLinkNews = EditorChoiceReq.getEditorChoiceNews()

                // Awaited at once, so the video card is fetched before the page request starts.
                async {
                    loadVideos()
                }.await()
            }

            val result = NewsLiveData(ArrayList(), offset)
            val result2Deferred = async {
                requestServer(offset)
            }
            val result2 = result2Deferred.await()
            val response2 = result2.response
            // A failed request, a missing response or missing data count the same way.
            if (result2.error != null || response2 == null || response2.data == null) {
                // Once the failure count reaches 3 it is reset to 0. A full refresh then reports no
                // network and falls back to the stored news. A later page instead posts an
                // empty list.
                if (hotWordPage >= 3) {
                    hotWordPage = 0
                    if (offset == 0) {
                        result.notifyNoNetwork = true
                        result.noNetWork = true
                        viewModelScope.launch(Dispatchers.IO) {
                            loadFollowNewsListFromPending(result)
                        }
                    } else {
                        isFirstShortsLoad = true
                        result.news = ArrayList()
                        followedNewsData.postValue(result)
                    }
                } else {
                    // Below 3 failures, retryTodayNewsAfterDelay runs in a new coroutine and this
                    // call returns without posting.
                    viewModelScope.launch(Dispatchers.IO) {
                        retryTodayNewsAfterDelay(offset)
                    }
                }

                return
            }

            val pageData = response2.data as PageResponse<News>
            val currentListSize = pageData.list?.size ?: 0

            // The token is sent back in the next TodayNewsReq. An empty token ends paging, so
            // isFirstShortsLoad becomes false.
            lastCityId = pageData.token
            hotWordPage = 0
            isFirstShortsLoad = pageData.token.isNotEmpty()

            val logToken = pageData.token

            val filteredList = pageData.list?.toMutableList()
            // An empty page posts no news, and the feed's paging state is already updated from the
            // token.
            if (filteredList.isNullOrEmpty()) {
                result.news = ArrayList()
                followedNewsData.postValue(result)
                return
            }

            val newsIds = mutableListOf<Long>()

            // One TodayNews row per news, keeping its push group.
            val todayNewsList = filteredList.map { item ->
                val id = item.newsId
                val groupId = item.pushGroup

                newsIds.add(item.newsId)
                TodayNews(item.newsId, item.pushGroup, item.resId)
            }

            // 通知首页刷新完成
            val event = TodayFirstPageNewsEvent()
            // Posted for every non-empty page, before the page is stored.
            EventBusHolder.getEventBus()?.post(false, TodayFirstPageNewsEvent::class.java.name, event)

            // 统计增量新闻数量
            if (offset == 0) {
                // Example of the new count: 15 fetched, with 10 among the 15 newest records, gives
                // 5 and a "today" NewsRefreshEvent; with no records, all 15 count.
                val size = filteredList.size
                val todayNewsRecords =
                    newsRepository.getTodayNewsRecords(size) // 查询最近新闻记录
                val result3 = if (todayNewsRecords.isEmpty()) {
                    filteredList.size
                } else {
                    val diffNewsCount = todayNewsRecords.count {
                        val newsId = it.newsId
                        newsIds.contains(newsId)
                    }
                    newsIds.size - diffNewsCount
                }
                if (result3 > 0) {
                    NewsRefreshEvent.onEvent(result3, "today")
                }

                // 仅全量刷新时才清理新闻
                newsRepository.db.withTransaction {
                    newsRepository.cleanTodayNews()
                }
            }

            newsRepository.saveNewsAudit(todayNewsList)
            filteredList.forEach {
                newsRepository.insertUpdateNews(it)
            }

            // 查询本地新闻
            val newList = ArrayList<News>()

            val allNews = try {
                // A full refresh shows the shown news; later pages show all stored news. A read
                // error gives an empty list.
                if (offset == 0) {
                    val dao = newsRepository.db.getLocalNewsDao()
                    val shownNews = dao.getShownNews()
                    shownNews
                } else {
                    newsRepository.db.getLocalNewsDao().getAllNews()
                }
            } catch (e: Throwable) {
                ArrayList<News>()
            }
            allNews.forEach {
                // 数据源过滤
                if (NewsFilter.isFiltered(it)) return@forEach
                newList.add(it)
            }

            // 前10条新闻额外处理
            newList.mapIndexed { index, item ->
                if (index < 10) {
                    collectDeepLinkTags(item)
                }
            }

            // Posts become NorPostItem rows and every other type becomes a CommonNewsItem row.
            val allNewsModels = newList.map { item ->
                val model = if (item.objType == ObjTypeEnum.Post.type) {
                    NewsModel.NorPostItem(item)
                } else {
                    NewsModel.CommonNewsItem(item)
                }
                model
            }

            val updateList = ArrayList<NewsModel>()
            updateList.addAll(allNewsModels)

            // 第三个普通item插入短视频卡片
            shortsVideoItem?.let {
                // Example: rows [news, post, news, news] give pos 2, so the video card goes in at
                // index 3, after the third news row. With fewer than three news rows no card is
                // added.
                val normalItemIndex = 2
                var index = 0
                var pos = -1
                updateList.forEachIndexed { _index, newsModel ->
                    if (pos != -1) return@forEachIndexed
                    if (newsModel is NewsModel.NorPostItem || newsModel is NewsModel.CommonNewsItem) {
                        if (index == normalItemIndex) {
                            pos = _index
                            return@forEachIndexed
                        }
                        index++
                    }
                }
                if (pos != -1) updateList.add(pos + 1, it)
            }

            // The bottom item is added once the followed feed has no more pages.
            if (!isFirstShortsLoad) {
                updateList.add(NewsModel.BottomItem(""))
            }

            result.news = updateList

            followedNewsData.postValue(result)
        } catch (e: Throwable) {
            // Errors are logged and nothing is posted for this load.
            Logger2.e("todayNews", e)
        }
    }

    private suspend fun localNews(scope: CoroutineScope, page: Int) {
        try {
            if (page == 0) {
                // Page 0 resets the local feed: report-show marks for "local", paging set to true
                // and the current tab set to 0.
                RecommendModuleActionEvent.clearHasReportShow("local")
                isFirstCategoryLoad = true
                currentTab = 0
                if (d_2.t() && electionScheduleItem == null) {
                    // Same rule as in todayNews, but the card gets page index 4.
                    electionScheduleItem = fetchElectionSchedule(4)
                }
                localTopHeader = fetchLocalTopNews()
                // Both calls are awaited at once, so the video and the weather are fetched before
                // the page request.
                scope.async { shortsVideoItem = fetchShortsVideos() }.await()
                scope.async { WeatherManager.getLocalCurrentWeather(CityLocator.getCurrentCity()) }.await()
            }

            val data = NewsLiveData(ArrayList(), page)
            // Later pages post nothing once the feed has no more pages.
            if (!isFirstCategoryLoad) return

            val flow = fetchFlow(
                UserServiceHolder,
                CityNewsParamsBuilder(CityLocator.getCurrentCityAsciiName(), page, this)
            )

            // Page 0 starts marked as failed and is cleared only when a page arrives, so a page 0
            // without data posts an empty list.
            val hasError = Ref.BooleanRef().apply { element = page == 0 }
            val stopRetry = Ref.BooleanRef().apply { element = false }

            // Failures go to RetryOnNetworkError, which shares stopRetry and data with this
            // method.
            fetchOnce(
                flow,
                RetryPolicy(true, CancellationFilter()),
                RetryOnNetworkError(this, page, stopRetry, data),
            ) { localPage ->
                feedPage = 0
                cityName = localPage.token
                isFirstCategoryLoad = localPage.token.isNotEmpty()
                // Page 0 replaces the stored local news instead of adding to them.
                if (page == 0) newsRepository.clearLocalNews()
                localPage.list.forEach { newsRepository.insertLocalNews(it) }
                hasError.element = false
            }

            // When stopRetry is set, this call posts nothing itself.
            if (stopRetry.element) return
            if (data.noNetWork || hasError.element) {
                data.setNews(ArrayList())
            } else {
                val page0 = page == 0
                // The first page and later pages use different cached queries; rows matching
                // shouldFilter are dropped.
                val newsList = newsRepository.queryNewsListCached(page0).filter { !NewsFilter.shouldFilter(it) }

                val newsModels = newsList.mapIndexed { i, news ->
                    if (i < 10) collectFeedTags(news)

                    if (news.objType == ObjTypeEnum.Post.type) news.getRealPostContent().let { NewsModel.NorPostItem(news) }
                    else NewsModel.CommonNewsItem(news)
                }
                shuffleHotWords()

                val items: MutableList<NewsModel> = ArrayList(newsModels)
                // The kept card shows only while the election flag holds (a reader moved abroad has none).
                electionScheduleItem?.takeIf { d_2.t() }?.let {
                    items.add(0, it)
                } ?: run {
                    if (d_2.t()) {
                        items.add(0, NewsModel.ForyouElectionBannerItem(ElectionActivity.ElectionNavigator.ElectionMode.Local_Banner))
                    }
                }
                // Added after the election row at index 0, so the header sits above it.
                localTopHeader?.let {
                    items.add(0, it)
                }

                // Find the rows after which the shorts video (3rd news) and the hot words (10th news) go
                var videoPosition = -1
                var hotWordPosition = -1
                var contentIndex = 0
                // Example: [header, election, n1..n12] with a video and hot words gives
                // videoPosition 4 (n3) and hotWordPosition 11 (n10). The video goes in at 5, the
                // hot word index moves to 12, and the label lands at 13, right after n10.
                for ((index, model) in items.withIndex()) {
                    if (model is NewsModel.NorPostItem || model is NewsModel.CommonNewsItem) contentIndex++
                    if (shortsVideoItem != null && contentIndex == 3) {
                        videoPosition = index
                    }
                    if (hotWordItems.isNotEmpty() && contentIndex == 10) {
                        hotWordPosition = index
                    }
                    // Scanning goes on only while a wanted position is still unfound.
                    if ((shortsVideoItem != null && videoPosition == -1) || (hotWordItems.isNotEmpty() && hotWordPosition == -1)) continue
                    break
                }

                if (videoPosition != -1 && shortsVideoItem != null) {
                    items.add(videoPosition + 1, shortsVideoItem!!)
                    // The video row shifts every later index by one.
                    if (hotWordPosition != -1) hotWordPosition += 1
                }
                if (hotWordPosition != -1 && hotWordItems.isNotEmpty()) {
                    items.add(hotWordPosition + 1, NewsModel.LableItem(hotWordItems))
                }

                // The location and weather row is always first, but only when there is any row to
                // show.
                if (items.isNotEmpty()) {
                    items.add(0, NewsModel.LocalTopLocationWeatherItem(""))
                }

                data.setNews(items)
            }
            categoryNewsData.postValue(data)
        } catch (e: Throwable) {
            e.toString()
            Logger2.logError("getLocalNews", e)
        }
    }

    /** The stored news of a category, posted when its request has failed three times. */
    suspend fun loadPreferenceNewsFromDb(page: Int, data: NewsLiveData, category: NewsCategory) {
        // Page 0 includes hot news and later pages do not; filtered rows are dropped.
        val isFirst = page == 0
        val categoryId = category.getId()
        val newsList = newsRepository.getNewsByType(categoryId, isFirst).filter { !NewsFilter.shouldFilter(it) }
        val newsModels = newsList.map { news ->
            if (news.objType == ObjTypeEnum.Post.type) news.getRealPostContent()
                .let { NewsModel.NorPostItem(news) }
            else NewsModel.CommonNewsItem(news)
        }
        // loadKey 2 makes the next load ask for page 2; noNetWork is set only when nothing is
        // stored.
        data.loadKey = 2
        data.noNetWork = newsModels.isEmpty()
        data.setNews(newsModels)
        recommendFirstLoad = true
        shortsNewsData.postValue(data)
    }

    suspend fun fetchElectionSchedule(pageIndex: Int): ForyouElectionScheduleItem? {
        // Returns a card only when there is no error and the list is non-empty. Errors and thrown
        // exceptions give null, so callers keep trying on later refreshes.
        return try {
            val result = collectAll(UserServiceHolder) { it.checkElectionSchedule() }
            val data = result.data?.data
            if (result.error == null && data?.list.isNullOrEmpty() == false) {
                data?.list.toString()
                ForyouElectionScheduleItem(
                    data?.list ?: return null, pageIndex
                )
            } else {
                result.error?.toString()
                null
            }
        } catch (e: Throwable) {
            e.toString()
            null
        }
    }

    private fun handleLoadResult(loadKey: Int, data: NewsLiveData) {
        // A failed first page is marked noNetWork and passed to foryouNewsFailCoroutine. A failed
        // later page posts an empty page and keeps paging allowed.
        if (loadKey == 0) {
            data.notifyNoNetwork = true
            data.noNetWork = true
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                foryouNewsFailCoroutine(data)
            }
        } else {
            headlinesLoaded = true
            data.news = arrayListOf()
            localTopNewsData.postValue(data)
        }
    }

    suspend fun fetchLocalTopNews(): LocalTopHeaderItem? {
        // Asks for the current service city's top news under the "city_code" key; errors,
        // exceptions or an empty list give null.
        return try {
            val cityCode = CityLocator.getCurrentServiceCityId()
            val result = collectAll(UserServiceHolder) { it.getLocalTopNews(hashMapOf<String, Any>("city_code" to cityCode)) }
            val data = result.data?.data
            if (result.error == null && data?.list.isNullOrEmpty() == false && data != null) {
                LocalTopHeaderItem(
                    data.list ?: return null
                )
            } else {
                result.error?.toString()
                null
            }
        } catch (e: Throwable) {
            e.toString()
            Logger2.logException("getLocalTopNews", e)
            null
        }
    }

    suspend fun fetchShortsVideos(): ShortsVideoItem? {
        // Up to 8 items are taken before blocked ones are removed: 10 returned with 2 blocked
        // among the first 8 gives at most 6.
        return try {
            val result = collectAll(UserServiceHolder) { shortsVideoRequest(it) }
            val data = result.data?.data
            val list = data?.list
            if (result.error == null && !list.isNullOrEmpty()) {
                list.toString()
                list.size
                val filteredList = list.take(8).filter { newsItem ->
                    !NewsFilter.isBlocked(newsItem)
                }
                val newsList = arrayListOf<News>()
                for (news in filteredList) {
                    // Each video gets a reset id and the "video" type, is stored, and is read back
                    // by id; items not found after storing are left out.
                    news.resetNewsId()
                    news.type = "video"
                    newsRepository.insertUpdateNews(news)
                    val entity = newsRepository.getNewsByNewsId(news.newsId)
                    entity?.let {
                        newsList.add(it)
                    }
                }
                ShortsVideoItem(newsList)
            } else {
                result.error?.toString()
                null
            }
        } catch (e: Throwable) {
            e.toString()
            null
        }
    }

    // Rebuilds the hot word list from area keywords, tags and categories, up to 10 entries
    fun shuffleHotWords() {
        feedAreaKeywords.size
        feedTags.size
        feedCategories.size

        // Rebuilds only while the list holds fewer than 10 items. Example: 2 area keywords plus 3
        // tags, one matching an area name after trimming, give 4 items, so at most 6 categories
        // fill the rest. A full list is kept as it is.
        if (hotWordItems.size < 10) {
            hotWordItems.clear()

            val shuffledAreaKeywords = feedAreaKeywords.toMutableList().apply {
                shuffle()
            }
            shuffledAreaKeywords.forEach { keyword ->
                hotWordItems.add(ListTag.AreaTag(keyword))
            }
            val shuffledTags = feedTags.toMutableList().apply {
                shuffle()
            }
            shuffledTags.forEach { tag ->
                val isDuplicate = shuffledAreaKeywords.any { it.showName.trim() == tag.trim() }

                if (!isDuplicate) {
                    hotWordItems.add(ListTag.NormalTag(tag))
                }
            }
            val remainingSlots = 10 - hotWordItems.size

            val shuffledCategories = feedCategories.toMutableList().apply {
                shuffle()
            }
            shuffledCategories.forEachIndexed { index, category ->
                if (index < remainingSlots) {
                    hotWordItems.add(category)
                }
            }
        }
        hotWordItems.size
    }

    fun collectDeepLinkTags(news: News) {
        try {
            // Keeps at most 3 distinct area keywords. An exception here skips the tag and category
            // steps too.
            if (deepLinkAreaKeywords.size < 3) {
                val areaKeywords = news.getAreaListFromJson()

                if (!areaKeywords.isNullOrEmpty()) {
                    areaKeywords.forEach { areaKeyword ->
                        if (deepLinkAreaKeywords.size < 3 && !deepLinkAreaKeywords.contains(
                                areaKeyword
                            )
                        ) {
                            deepLinkAreaKeywords.add(areaKeyword)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.toString()
            return
        }
        try {
            // Keeps at most 3 distinct trimmed, non-empty tags.
            if (deepLinkTags.size < 3) {
                news.newsTags.forEach { tag ->
                    val normalizedTag = tag.trim()
                    if (normalizedTag.isNotEmpty() && !deepLinkTags.contains(normalizedTag)) {
                        if (deepLinkTags.size < 3) {
                            deepLinkTags.add(normalizedTag)
                        }
                    }
                }
            }

            // No category is added when the category is unknown, there is no current user, or the
            // user has no preference list.
            val newsCategory = CategoryStore.getCategoryById(news.categoryId) ?: return
            val user = UserCenter.getCurrentUser() ?: return
            val preferenceCategories = user.preferenceCategories ?: return

            // follow is 1 only when the category appears in the user's preference list.
            val categoryTag = if (preferenceCategories.contains(newsCategory.id)) {
                CategoryTag(newsCategory.name, newsCategory.id, 1)
            } else {
                CategoryTag(newsCategory.name, newsCategory.id, 0)
            }

            // A category id is added only once, keeping the follow value it had when first seen.
            if (deepLinkCategories.none { it.categoryId == categoryTag.categoryId }) {
                deepLinkCategories.add(categoryTag)
            }
        } catch (e: Throwable) {
            e.toString()
        }
    }

    fun collectFeedTags(news: News) {
        try {
            // Same limits as collectDeepLinkTags, but fills the lists used by the local feed's hot
            // words.
            if (feedAreaKeywords.size < 3) {
                val areaKeywords = news.getAreaListFromJson()

                if (!areaKeywords.isNullOrEmpty()) {
                    areaKeywords.forEach { areaKeyword ->
                        if (feedAreaKeywords.size < 3 && !feedAreaKeywords.contains(areaKeyword)) {
                            feedAreaKeywords.add(areaKeyword)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.toString()
            return
        }
        try {
            if (feedTags.size < 3) {
                news.newsTags.forEach { tag ->
                    val normalizedTag = tag.trim()
                    if (normalizedTag.isNotEmpty() && !feedTags.contains(normalizedTag)) {
                        if (feedTags.size < 3) {
                            feedTags.add(normalizedTag)
                        }
                    }
                }
            }

            // No category is added when the category is unknown, there is no current user, or the
            // user has no preference list.
            val newsCategory = CategoryStore.getCategoryById(news.categoryId) ?: return
            val user = UserCenter.getCurrentUser() ?: return
            val preferenceCategories = user.preferenceCategories ?: return

            val categoryTag = if (preferenceCategories.contains(newsCategory.id)) {
                CategoryTag(newsCategory.name, newsCategory.id, 1)
            } else {
                CategoryTag(newsCategory.name, newsCategory.id, 0)
            }

            if (feedCategories.none { it.categoryId == categoryTag.categoryId }) {
                feedCategories.add(categoryTag)
            }
        } catch (e: Throwable) {
            e.toString()
        }
    }


    fun loadHeadlines(loadKey: Int) {
        // Once the followed-media feed has no more pages, an empty page is posted without a
        // request.
        if (headlineFirstLoad) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                followNewsCoroutine(loadKey)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
            newsLiveData.loadKey = loadKey
            newsLiveData.news = arrayListOf()
            headlineFirstLoad = false
            headlineNewsData.postValue(newsLiveData)
        }
    }

    fun loadHeadlinesPage(loadKey: Int) {
        // loadKey 0 is a refresh, so it always loads even after the last page.
        if (loadKey == 0) {
            headlinesLoaded = true
        }
        if (headlinesLoaded) {
            viewModelScope.launch(Dispatchers.IO) {
                forYouNews(loadKey)
            }
        } else {
            postEmptyNews(loadKey)
        }
    }

    fun loadRecommendNews(loadKey: Int, pageIndex: Int, requestTime: Long) {
        // With no more day-history pages, the stored news of that day are posted without a request
        // and without a BottomItem.
        if (isFirstRecommendLoad) {
            viewModelScope.launch(Dispatchers.IO) {
                recommendNews(loadKey, pageIndex, requestTime)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val newsLiveData = NewsLiveData(arrayListOf(), pageIndex)
                // The first page and later pages of the stored day are read differently.
                val list = newsRepository.getNewsFromDb(requestTime, pageIndex == 0).map {
                    CommonNewsItem(it)
                }
                newsLiveData.news = list
                newsLiveData.loadKey = pageIndex
                isFirstRecommendLoad = false
                recommendLiveData.postValue(newsLiveData)
            }
        }
    }

    /** One page of a day's history news; failures go to NewsErrorCallback. */
    private suspend fun recommendNews(loadKey: Int, pageIndex: Int, requestTime: Long) {
        // recommendPage is reset on success; failures go to NewsErrorCallback.
        val data = NewsLiveData(ArrayList(), pageIndex)
        fetchOnce(
            fetchFlow(UserServiceHolder, DailyHistoryRequestMapper(requestTime, this, pageIndex)),
            RetryPolicy(true, CancellationFilter()),
            NewsErrorCallback(this, requestTime, loadKey, pageIndex, data)
        ) { page ->
            recommendPage = 0
            // An empty token ends paging, so the page gets a BottomItem.
            searchWord = page.token
            isFirstRecommendLoad = page.token.isNotEmpty()
            page.list.forEach { newsRepository.insertUpdateNews(it) }
            val items = ArrayList<NewsModel>(page.list.filter { !NewsFilter.isFiltered(it) }.map { CommonNewsItem(it) })
            if (!isFirstRecommendLoad) items.add(BottomItem(""))
            data.news = items
            recommendLiveData.postValue(data)
        }
    }

    /** The stored news of the day, posted when its request has failed three times. */
    suspend fun loadRecommendNewsFromDb(requestTime: Long, data: NewsLiveData) {
        // Always reads the stored day's first page, whatever page failed; noNetWork is set only
        // when nothing is stored.
        val news = newsRepository.getNewsFromDb(requestTime, true).map { CommonNewsItem(it) }
        data.noNetWork = news.isEmpty()
        data.news = news
        isFirstRecommendLoad = true
        recommendLiveData.postValue(data)
    }

    fun getDeepLinkHotWordRecommendNews() {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            // The lock keeps two calls in this view model from reading the same newest row before
            // it is deleted.
            repositoryLock.withLock {
                val dao = newsRepository.db.deepLinkNewsDao()
                val result = dao.findRecent(0)
                // Blocked rows are skipped but stay stored; only the first row left is deleted and
                // posted, and nothing is posted when none are left.
                val hotWordsWithVideo = result.filter { !NewsFilter.isBlocked(it) }

                if (hotWordsWithVideo.isNotEmpty()) {
                    val lastHotWords = hotWordsWithVideo[0]
                    dao.deleteByNewsId(lastHotWords.newsId)
                    deepLinkLiveData.postValue(lastHotWords)
                    lastHotWords.toString()
                }
            }
        }
    }


    /** A followed city's news page (its tab's loads are called so). */
    fun loadNews(loadKey: Int, cityId: String, cityName: String) = loadCityNews(loadKey, cityId, cityName)

    fun loadCityNews(loadKey: Int, cityId: String, cityName: String) {
        // The page is loaded by FollowCityNewsCoroutine with the city's id and name.
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            FollowCityNewsCoroutine(loadKey, this@NewsViewModel, cityName, cityId).load()
        }
    }

    fun postEmptyNews(loadKey: Int) {
        // Posts to the for-you feed's LiveData, with no news and the given key.
        val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
        newsLiveData.loadKey = loadKey
        newsLiveData.news = arrayListOf()
        localTopNewsData.postValue(newsLiveData)
    }

    fun loadLocalTopNews(loadKey: Int) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            // Passes this coroutine's scope, so localNews' async calls run as its children.
            localNews(this, loadKey)
        }
    }

    fun loadCategoryNews(category: NewsCategory, page: Int) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            PreferenceNewsLoad(page, this@NewsViewModel, category).load()
        }
    }

    fun loadRelatedNews(timeLine: Long, newsId: String?) {
        // timeLine is passed as the topic id and newsId as the from value; once paging has ended
        // an empty page is posted instead.
        if (relatedFirstLoad) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                loadTopicNewsList(timeLine, newsId)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), 0)
            newsLiveData.news = arrayListOf()
            relatedFirstLoad = false
            relatedNewsData.postValue(newsLiveData)
        }
    }

    /** The headlines' page [page] (the headlines page calls its loads so). */
    fun load(page: Int) = loadHotNews(page)

    /** refresh starts the headlines again from their newest page. */
    fun loadHotNews(loadKey: Int, refresh: Boolean = false) {
        // A refresh allows loading again even after the last page.
        if (refresh) hotNewsFirstLoad = true
        if (hotNewsFirstLoad) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                fetchNewestNews(loadKey)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
            newsLiveData.loadKey = loadKey
            newsLiveData.news = arrayListOf()
            hotNewsFirstLoad = false
            hotNewsData.postValue(newsLiveData)
        }
    }

    fun isLocalCitySelected(): Boolean {
        // Only tab 1 looks at the follow list: an empty list counts as the local city, a single
        // entry must match the current city, and more entries never do.
        return if (currentTab == 1) {
            // Locks on the shared follow list while it is read.
            synchronized(CityFollowCache.followList) {
                val list = CityFollowCache.followList
                if (list.isEmpty()) {
                    true
                } else if (list.size == 1) {
                    list[0].isSameCity(
                        CityLocator.getCurrentServiceCityId(),
                        CityLocator.getCurrentCityDisplayName()
                    )
                } else {
                    false
                }
            }
        } else {
            false
        }
    }

    fun loadFollowedNews(loadKey: Int) {
        // loadKey 0 always reloads; later pages load only while more remain.
        if (isFirstShortsLoad || loadKey == 0) {
            viewModelScope.launch(Dispatchers.IO) {
                todayNews(loadKey)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
            newsLiveData.loadKey = loadKey
            newsLiveData.news = arrayListOf()
            isFirstShortsLoad = false
            followedNewsData.postValue(newsLiveData)
        }
    }

    /**
     * Same rule as CancellationExceptionFilter; used by the retry policies inside this class.
     */
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean {
            return e is CancellationException
        }
    }

    /** The tab whose feed this model loads (NorLocalFragment's news click asks its page with it); null until a tab names it. */
    var tabName: String? = null
}
