/*
 * Loads paged post news, caches each page locally and rebuilds the shown feed from the whole local
 * cache. loadNewsFeed starts at most one active load job, requests a page through fetchFlow and
 * fetchOnce, and hands it to newsFeed. If the first-page request fails, newsFeed(null) shows the
 * cache alone. newsFeed keeps pageToken and initialLoad in step with each response token, so pages
 * must arrive in order.
 */
package app.post

import app.network.fetchFlow
import app.network.fetchOnce
import api.NewsApi
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.ads.session.AdSessionUtils
import app.ads2.AdManager
import app.ads2.FeedType
import app.home.click.ClickActionHandler
import app.model.reaction.NewsFeedViewModel
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import api.UserServiceHolder
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PostFeed
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.SubjectResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

/**
 * Post Feed流
 */
class PostFeedViewModel : NewsFeedViewModel() {
    //主题
    val subjects = arrayListOf<SubjectResp>()

    /**
     * With resp null nothing is cleared or stored; the cached rows are only read again and posted.
     */
    private suspend fun newsFeed(resp: PageResponse<News>?) {
        val source = arrayListOf<NewsModel>()
        resp?.let {
            //第一页时清空本地缓存
            if (TextUtils.isEmpty(pageToken)) {
                // An empty pageToken marks the first page, so old cached post rows are dropped
                // before this page is saved.
                val dao = newsDb.getNewestDao()
                dao.clearPostFeeds()
                dao.deleteExpiredPostFeeds()
            }
            //是否还有下一页
            if (TextUtils.isEmpty(it.token)) {
                // An empty token ends paging, so loadNewsFeed does nothing after this.
                initialLoad = false
            } else {
                initialLoad = true
                pageToken = it.token
            }
            //存储新闻列表
            it.list?.let { list ->
                list.filterNot(NewsFilter::shouldFilter).also { newsList ->
                    newsDb.getNewestDao().insertPostFeeds(newsList.map {
                        // Only ids go into the post-feed table; the news bodies are saved through
                        // the repository below.
                        PostFeed(it.newsId, it.resId)
                    })
                    newsList.forEach { item ->
                        item.objType = ObjTypeEnum.Post.type
                        repository.insertUpdateNews(item)
                    }
                }
            }
        }
        // Reads back every cached post, so the feed holds all pages loaded so far, not just this
        // response.
        val feeds = newsDb.getNewestDao().getAllPostFeeds()
        //过滤新闻
        feeds.filterNot(NewsFilter::shouldFilter).also { newsList ->
            val feeds = arrayListOf<NewsModel>()
            newsList.forEach {
                feeds.add(NewsModel.NorPostItem(it))
            }
            //向Feed流插入主题推荐
            if (fetchRecommendations().isNotEmpty()) {
                val subjects = fetchRecommendations()
                // Recommendations go at index 10, after the first ten posts; with 7 posts they go
                // at the end, index 7.
                if (feeds.size < 10) {
                    feeds.add(NewsModel.RecommendSubjectItem(subjects))
                } else {
                    feeds.add(10, NewsModel.RecommendSubjectItem(subjects))
                }
            }
            //Feed流插入广告
            AdManager.insertAdsForEnum(source, feeds, 0, FeedType.POST_FEED)

            // The list posted is source, which was handed to AdManager together with feeds.
            newsLiveData.postValue(source)
        }
    }

    //获取推荐的主题
    private suspend fun fetchRecommendations(): MutableList<SubjectResp> {
        return withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            RecommendSubjectCoroutine(this@PostFeedViewModel).run().toMutableList()
        }
    }

    //加载Feed流数据，有下一页且没有正在进行的加载时才加载
    fun loadNewsFeed() {
        // A new load starts only while more pages remain and no earlier job is still running.
        if (initialLoad && (loadingJob == null || !loadingJob!!.isActive)) {
            loadingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                val loadNews = fetchFlow(
                    UserServiceHolder.instance,
                    { api: NewsApi -> ClickActionHandler(this@PostFeedViewModel).invoke(api) as Flow<BaseResponse<PageResponse<News>>> }
                ).catch {
                    it.message
                    // Only a failed first page falls back to the cache; later pages keep what is
                    // already shown.
                    if (TextUtils.isEmpty(pageToken)) {
                        //请求失败且是第一页时，展示本地缓存
                        newsFeed(null)
                    }
                }
                UserServiceHolder.instance.fetchOnce(loadNews, null) {
                    newsFeed(it)
                }
            }
        }
    }
}
