package app.home

import app.util2.Logger2
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import api.UserCenter
import api.UserServiceHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adapter.ListTag
import app.adapter.ListTag.CategoryTag
import app.category.CategoryStore
import app.location.CityLocator
import app.network.safeApiCall
import app.news2.CityFollowCache
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel.CommonNewsItem
import com.gallatra.android.novanews.model.NewsModel.ForyouElectionScheduleItem
import com.gallatra.android.novanews.model.NewsModel.LocalTopHeaderItem
import com.gallatra.android.novanews.model.NewsModel.ShortsVideoItem
import com.gallatra.android.novanews.model.ext.PairMediatorLiveData
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.network.rsp.NewsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Home feed view model. Each loader runs on viewModelScope with Dispatchers.IO and reports through
 * one of the LiveData fields below, using postValue because it is called off the main thread.
 */
class NewsViewModel : MediaFollowViewModel() {
    var currentTab = 0
    var feedPage = 0

    var lastRefreshTime = 0L

    private var shortsPage = 0

    private var forYouPage = 0

    var deepLinkNews: News? = null

    private var electionScheduleItem: ForyouElectionScheduleItem? = null

    var shortsVideoItem: ShortsVideoItem? = null

    private var localTopPage = 0

    private var hotWordPage = 0

    private var recommendPage = 0

    private var cityPage = 0

    private var localTopHeader: LocalTopHeaderItem? = null

    val hotNewsData = MutableLiveData<NewsLiveData>()

    val deepLinkNewsData = MutableLiveData<News>()
    val localTopNewsData = MutableLiveData<NewsLiveData>()

    val shortsNewsData = MutableLiveData<NewsLiveData>()

    val categoryNewsData = MutableLiveData<NewsLiveData>()

    val headlineNewsData = MutableLiveData<NewsLiveData>()
    val recommendNewsData = MutableLiveData<News>()

    var headlineFirstLoad = true

    var headlinesLoaded = true

    var hotNewsFirstLoad = true
    var recommendFirstLoad = true
    val relatedNewsData = MutableLiveData<NewsLiveData>()

    var relatedFirstLoad = true

    private val retryDelayMs = 100L

    val deepLinkLiveData = MutableLiveData<News>()
    val followCityLiveData = MutableLiveData<News>()
    val networkStatusLiveData = MutableLiveData<Boolean>()
    /**
     * Pairs the followed-city news with the network status so both values are observed together.
     */
    val combinedNewsStatus = PairMediatorLiveData(
        followCityLiveData, networkStatusLiveData
    )

    val combinedNewsLiveData = MutableLiveData<Triple<Boolean, Boolean, News?>>()

    // Serializes reads and deletes of the stored deep-link news
    private val newsRepository = Mutex()

    var searchKeyword = ""
    var cityName = ""

    var isFirstCityLoad = true
    var isFirstCategoryLoad = true

    val hotWordItems: ArrayList<ListTag> = arrayListOf()

    val feedAreaKeywords: ArrayList<AreaKeyWord> = arrayListOf()
    val feedTags: ArrayList<String> = arrayListOf()
    val feedCategories: ArrayList<CategoryTag> = arrayListOf()

    var categoryName = ""
    var cityId = ""

    val deepLinkAreaKeywords: ArrayList<AreaKeyWord> = arrayListOf()
    val deepLinkTags: ArrayList<String> = arrayListOf()
    val deepLinkCategories: ArrayList<CategoryTag> = arrayListOf()


    var selectedCityName = ""
    var isFirstShortsLoad = true
    val followedNewsData = MutableLiveData<NewsLiveData>()

    var lastCityId = ""
    var lastCityName = ""

    var searchWord = ""
    var isFirstRecommendLoad = true
    val recommendLiveData = MutableLiveData<NewsLiveData>()
    var deepLinkWord = ""
    var isFirstDeepLink = true

    val hotWordLiveData = MutableLiveData<NewsLiveData>()
    val followCityListLiveData = MutableLiveData<List<FollowCityListItem>>()

    /**
     * Returns null on an API error, an empty list or any throwable. pageIndex is stored in the
     * item.
     */
    private suspend fun fetchElectionSchedule(pageIndex: Int): ForyouElectionScheduleItem? {
        return try {
            val result = safeApiCall(UserServiceHolder.instance) { it.electionRequest() }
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

    /**
     * loadKey 0 marks the result as having no network and hands it to ForyouNewsFailCoroutine. Any
     * other key re-enables loading and posts an empty list to localTopNewsData.
     */
    private fun handleLoadResult(loadKey: Int, data: NewsLiveData) {
        if (loadKey == 0) {
            data.notifyNoNetwork = true
            data.noNetWork = true
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                ForyouNewsFailCoroutine(this@NewsViewModel, data)
            }
        } else {
            headlinesLoaded = true
            data.news = arrayListOf()
            localTopNewsData.postValue(data)
        }
    }

    /**
     * Requests local top news for the current city code. Returns null on an error or an empty
     * list, and logs any throwable.
     */
    private suspend fun fetchLocalTopNews(): LocalTopHeaderItem? {
        return try {
            val cityCode = CityLocator.getCurrentCityCode()
            val result = safeApiCall(UserServiceHolder.instance) { it.localTopRequest(cityCode) }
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

    /**
     * Returns null on an API error, an empty list or any throwable. Otherwise returns the stored
     * copies of the videos.
     */
    private suspend fun fetchShortsVideos(): ShortsVideoItem? {
        return try {
            val result = safeApiCall(UserServiceHolder.instance) { it.shortsRequest() }
            val data = result.data?.data
            val list = data?.list
            if (result.error == null && !list.isNullOrEmpty()) {
                list.toString()
                list.size
                // take(8) runs before the block filter, so blocked items lower the count. For
                // example, if 2 of the first 8 are blocked, only 6 videos remain.
                val filteredList = list.take(8).filter { newsItem ->
                    !NewsFilter.isBlocked(newsItem)
                }
                val newsList = arrayListOf<News>()
                for (news in filteredList) {
                    // Runs before the insert so the stored row and the getNewsByNewsId lookup
                    // below use the same id.
                    news.resetNewsId()
                    news.type = "video"
                    followRepository.insertUpdateNews(news)
                    // The item is re-read after the insert, and any item not found is dropped, so
                    // newsList can be shorter than filteredList.
                    val entity = followRepository.getNewsByNewsId(news.newsId)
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

        // The list is rebuilt only while it holds fewer than 10 entries. At 10 or more it is kept
        // as is.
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
            // Categories fill whatever room is left. For example, 3 area keywords plus 3 tags with
            // 1 duplicate gives 5 entries, so at most 5 categories are added. A zero or negative
            // value adds none.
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

    /**
     * Keeps at most 3 distinct area keywords and 3 distinct tags. Categories are only deduplicated
     * by categoryId.
     */
    fun collectDeepLinkTags(news: News) {
        try {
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
            if (deepLinkTags.size < 3) {
                news.newsTags.forEach { tag ->
                    val normalizedTag = tag.trim()
                    // Tags are trimmed before the duplicate check, and blank tags are skipped. The
                    // inner size check stops the loop from adding a fourth tag.
                    if (normalizedTag.isNotEmpty() && !deepLinkTags.contains(normalizedTag)) {
                        if (deepLinkTags.size < 3) {
                            deepLinkTags.add(normalizedTag)
                        }
                    }
                }
            }

            // An unknown category, no current user or no preference list ends the call without
            // adding a category.
            val newsCategory = CategoryStore.getCategoryById(news.categoryId) ?: return
            val user = UserCenter.getCurrentUser() ?: return
            val preferenceCategories = user.preferenceCategories ?: return

            // isPreference is 1 only when the category appears in the user's preference list.
            val categoryTag = if (preferenceCategories.contains(newsCategory.id)) {
                CategoryTag(newsCategory.name, newsCategory.id, isPreference = 1)
            } else {
                CategoryTag(newsCategory.name, newsCategory.id, isPreference = 0)
            }

            if (deepLinkCategories.none { it.categoryId == categoryTag.categoryId }) {
                deepLinkCategories.add(categoryTag)
            }
        } catch (e: Throwable) {
            e.toString()
        }
    }

    /**
     * Same caps and dedupe rules as collectDeepLinkTags, applied to the feed lists that
     * shuffleHotWords reads.
     */
    fun collectFeedTags(news: News) {
        try {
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

            val newsCategory = CategoryStore.getCategoryById(news.categoryId) ?: return
            val user = UserCenter.getCurrentUser() ?: return
            val preferenceCategories = user.preferenceCategories ?: return

            val categoryTag = if (preferenceCategories.contains(newsCategory.id)) {
                CategoryTag(newsCategory.name, newsCategory.id, isPreference = 1)
            } else {
                CategoryTag(newsCategory.name, newsCategory.id, isPreference = 0)
            }

            if (feedCategories.none { it.categoryId == categoryTag.categoryId }) {
                feedCategories.add(categoryTag)
            }
        } catch (e: Throwable) {
            e.toString()
        }
    }


    /**
     * Loads only while headlineFirstLoad is true. Otherwise posts an empty result carrying
     * loadKey, so observers still get a reply.
     */
    fun loadHeadlines(loadKey: Int) {
        if (headlineFirstLoad) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                FollowNewsCoroutine(loadKey, this@NewsViewModel)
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
        // loadKey 0 always re-enables loading. Other keys post an empty result while
        // headlinesLoaded is false.
        if (loadKey == 0) {
            headlinesLoaded = true
        }
        if (headlinesLoaded) {
            viewModelScope.launch(Dispatchers.IO) {
                ForYouNewsLoader(loadKey, this@NewsViewModel)
            }
        } else {
            postEmptyNews(loadKey)
        }
    }

    /**
     * pageIndex is used as the result's loadKey, and pageIndex 0 is the flag passed to
     * getNewsFromDb.
     */
    fun loadRecommendNews(loadKey: Int, pageIndex: Int, requestTime: Long) {
        if (isFirstRecommendLoad) {
            viewModelScope.launch(Dispatchers.IO) {
                RecommendNewsJob(pageIndex, loadKey, requestTime, this@NewsViewModel)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), pageIndex)
            val list = followRepository.getNewsFromDb(requestTime, pageIndex == 0).map {
                CommonNewsItem(it)
            }
            newsLiveData.news = list
            newsLiveData.loadKey = pageIndex
            isFirstRecommendLoad = false
            recommendLiveData.postValue(newsLiveData)
        }
    }

    /**
     * The first unblocked deep-link news is deleted before it is posted, so each one is delivered
     * only once. The mutex keeps two calls from both reading the same row before either deletes
     * it. Blocked rows are left in the store.
     */
    fun getDeepLinkHotWordRecommendNews() {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            newsRepository.withLock {
                val dao = newsDb.deepLinkNewsDao()
                val result = dao.findRecent(0)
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


    fun loadCityNews(loadKey: Int, cityId: String, cityName: String) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            FollowCityNewsCoroutine(loadKey, cityName, cityId, this@NewsViewModel)
        }
    }

    /**
     * Posts to localTopNewsData even though the name says nothing about local news.
     */
    fun postEmptyNews(loadKey: Int) {
        val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
        newsLiveData.loadKey = loadKey
        newsLiveData.news = arrayListOf()
        localTopNewsData.postValue(newsLiveData)
    }

    fun loadLocalTopNews(loadKey: Int) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            LocalNewsLoader(loadKey, this@NewsViewModel)
        }
    }

    fun loadCategoryNews(category: NewsCategory, page: Int) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            PreferenceNewsLoad(page, this@NewsViewModel, category)
        }
    }

    fun loadRelatedNews(timeLine: Long, newsId: String?) {
        // After the first load is done, callers get an empty result with loadKey 0.
        if (relatedFirstLoad) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                TopicNewsListJob(this@NewsViewModel, timeLine, newsId)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), 0)
            newsLiveData.news = arrayListOf()
            relatedFirstLoad = false
            relatedNewsData.postValue(newsLiveData)
        }
    }

    fun loadHotNews(loadKey: Int) {
        // While hotNewsFirstLoad is false, this posts an empty result carrying loadKey instead of
        // fetching.
        if (hotNewsFirstLoad) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                HeadLinesNewsJob(loadKey, this@NewsViewModel)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
            newsLiveData.loadKey = loadKey
            newsLiveData.news = arrayListOf()
            hotNewsFirstLoad = false
            hotNewsData.postValue(newsLiveData)
        }
    }

    /**
     * True only on tab 1 when no city is followed, or when the only followed city matches the
     * current service city id and display name. The list is locked because
     * CityFollowCache.followList is shared.
     */
    fun isLocalCitySelected(): Boolean {
        return if (currentTab == 1) {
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
        // Gated by isFirstShortsLoad. Once that is false, an empty result with loadKey is posted
        // instead of loading.
        if (isFirstShortsLoad) {
            viewModelScope.launch(Dispatchers.IO) {
                TodayNewsLoader(loadKey, this@NewsViewModel)
            }
        } else {
            val newsLiveData = NewsLiveData(arrayListOf(), loadKey)
            newsLiveData.loadKey = loadKey
            newsLiveData.news = arrayListOf()
            isFirstShortsLoad = false
            followedNewsData.postValue(newsLiveData)
        }
    }

}
