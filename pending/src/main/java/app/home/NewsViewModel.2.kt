package app.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.FetchCallback
import api.FlowState
import api.UserServiceHolder
import app.util2.Logger2
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PreferenceNews
import com.gallatra.android.novanews.model.TopicNews
import com.gallatra.android.novanews.network.event.NewsRefreshEvent
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.NewsCategory
import app.news.home.NewsDB
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.adApiFlow
import retry.ExceptionFilter
import retry.RetryPolicy

/**
 * Holds the paging cursors for two feeds: selectedCityName and hasMore for the category feed,
 * searchKeyword and relatedFirstLoad for the topic feed. Each request reads them and each page
 * response overwrites them.
 */
class NewsViewModel : ViewModel() {

    var hasMore = true
    private var localTopPage = 0

    val shortsNewsData = MutableLiveData<NewsLiveData>()
    val relatedNewsData = MutableLiveData<NewsLiveData>()

    var newsDb = NewsDB()
    var relatedFirstLoad = true
    var searchKeyword: String? = ""
    var selectedCityName = ""

    fun getPreferenceNews(pageNo: Int, category: NewsCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            PreferenceNewsLoad(pageNo, this@NewsViewModel, category).load()
        }
    }

    class PreferenceNewsLoad(
        private val pageNo: Int,
        private val viewModel: NewsViewModel,
        private val category: NewsCategory
    ) {
        suspend fun load() {
            // Page 0 starts a new listing, so the cursor and the more-pages flag are cleared
            // before the request uses them.
            if (pageNo == 0) {
                viewModel.selectedCityName = ""
                viewModel.hasMore = true
            }
            if (viewModel.hasMore) {
                try {
                    // The same NewsLiveData is shared by the callback and the collector, so
                    // whichever posts it sets its fields first.
                    val newsData = NewsLiveData(ArrayList(), pageNo)
                    val service = UserServiceHolder.instance
                    service.collectFlow(
                        service.adApiFlow { it.getPreferenceNewsList(category.id, viewModel.selectedCityName) },
                        RetryPolicy(true, object : ExceptionFilter {
                            override fun filter(e: Throwable): Boolean {
                                return e is CancellationException
                            }
                        }),
                        PreferenceNewsLoadCallback(viewModel, category, pageNo, newsData),
                        PreferenceNewsPageCollector(pageNo, newsData, category, viewModel)::emit
                    )
                } catch (e: Throwable) {
                    Logger2.error("getPreferenceNews", e)
                }
            } else {
                val newsData = NewsLiveData(ArrayList(), pageNo)
                val offlineData = viewModel.newsDb.getNewsByType(category.id, includeHot = false)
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

    private class PreferenceNewsLoadCallback(
        private val viewModel: NewsViewModel,
        private val category: NewsCategory,
        private val pageNo: Int,
        private val newsData: NewsLiveData
    ) : FetchCallback {

        override suspend fun onStateChange(flowState: FlowState) {
            when (flowState) {
                FlowState.LOADING, FlowState.SUCCEED -> Unit

                else -> {
                    newsData.loadKey = pageNo
                    newsData.noNetWork = pageNo == 0
                    viewModel.shortsNewsData.postValue(newsData)
                }
            }
        }
    }

    private class PreferenceNewsPageCollector(
        private val pageNo: Int,
        private val newsData: NewsLiveData,
        private val category: NewsCategory,
        private val viewModel: NewsViewModel
    ) {

        suspend fun emit(value: PageResponse) {
            viewModel.localTopPage = 0
            // The response token is the cursor for the next request, and an empty token means the
            // last page.
            viewModel.selectedCityName = value.token
            viewModel.hasMore = value.token.isNotEmpty()
            newsData.loadKey = value.nextPage
            val news = value.list
            if (news.isNullOrEmpty()) {
                newsData.news = ArrayList()
                viewModel.shortsNewsData.postValue(newsData)
                return
            }
            // 如果直接新加载的话，就存储到数据库
            val newsIds = ArrayList<Long>()
            // Ids are reset before they are collected below, so newsIds and the saved rows use the
            // reset values.
            news.forEach { it.resetNewsId() }
            val preferenceNews = news.map {
                newsIds.add(it.newsId)
                PreferenceNews(it.newsId, category.id, category.name, it.resId)
            }
            if (pageNo == 0) {
                // Compares against at most news.size stored rows. For example, 10 fetched with 3
                // already stored gives 7 unread. With nothing stored, all are unread.
                val previousNews = viewModel.newsDb.getNewsListByTypeId(news.size)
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
                // Runs after the unread count, so the count sees the rows stored before this
                // refresh.
                viewModel.newsDb.syncNewsByType(category.id)
            }
            viewModel.newsDb.saveNewsListAsync(preferenceNews)
            news.forEach {
                viewModel.newsDb.insertUpdateNews(it)
            }
            // Hot items are included only when the first page is rebuilt.
            val offlineNews = viewModel.newsDb.getNewsByType(category.id, includeHot = pageNo == 0)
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

    fun getTopicNewsList(topicId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val newsData = NewsLiveData(ArrayList(), 0)
            try {
                val service = UserServiceHolder.instance
                service.collectFlow(
                    service.adApiFlow { it.getTopicNewsList(topicId, searchKeyword) },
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
                newsData.noNetWork = true
                relatedNewsData.postValue(newsData)
            }
        }
    }

    private class TopicNewsFetch(
        private val viewModel: NewsViewModel,
        private val topicId: Long,
        private val data: NewsLiveData
    ) {

        suspend fun load() {
            val news = viewModel.newsDb.db.newsDao().getNewsByTopicId(topicId).map {
                NewsModel.CommonNewsItem(it)
            }
            // noNetWork is set only when nothing is stored for the topic either.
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
    ) : FetchCallback {

        override suspend fun onStateChange(flowState: FlowState) {
            when (flowState) {
                FlowState.LOADING, FlowState.SUCCEED -> Unit

                else -> {
                    // fall back to the news stored for this topic
                    viewModel.viewModelScope.launch {
                        TopicNewsFetch(viewModel, topicId, newsData).load()
                    }
                }
            }
        }
    }

    private class TopicPageCollector(
        private val viewModel: NewsViewModel,
        private val topicId: Long,
        private val newsData: NewsLiveData
    ) {

        suspend fun emit(value: PageResponse) {
            // An empty or null keyword means this is the first page for the topic, and only then
            // is saveNewsMedia run.
            if (TextUtils.isEmpty(viewModel.searchKeyword)) {
                viewModel.newsDb.saveNewsMedia(topicId)
            }
            viewModel.searchKeyword = value.token
            // relatedFirstLoad stays true while a further page token exists.
            viewModel.relatedFirstLoad = !TextUtils.isEmpty(viewModel.searchKeyword)
            newsData.loadKey = value.nextPage
            val news = value.list
            if (news.isNullOrEmpty()) {
                newsData.news = ArrayList()
                viewModel.relatedNewsData.postValue(newsData)
                return
            }
            viewModel.newsDb.savePostList(news.map {
                TopicNews(it.newsId, topicId, it.resId)
            })
            viewModel.newsDb.db.commentDao().getComments(topicId)
            news.forEach {
                // The topic id is written onto each item before insert so that getNewsByTopicId
                // below returns it.
                it.topicId = topicId.toString()
                viewModel.newsDb.insertUpdateNews(it)
            }
            // The posted list is read back from the database, so it holds all stored news for the
            // topic and not just this page.
            val offlineNews = viewModel.newsDb.db.newsDao().getNewsByTopicId(topicId).filter {
                !NewsFilter.isFiltered(it)
            }
            newsData.news = offlineNews.map {
                NewsModel.CommonNewsItem(it)
            }
            viewModel.relatedNewsData.postValue(newsData)
        }
    }
}
