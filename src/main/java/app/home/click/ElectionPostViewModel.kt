/*
 * Loads election discussion posts page by page, stores them in the local database and publishes a
 * display list rebuilt from that cache. loadElectionPost runs one IO coroutine at a time. The
 * first page clears the cached entries for the chosen type, and later pages send nextToken. Each
 * response goes to postDiscussNews, which updates the paging state and saves new posts through
 * savePostNews. It then reads the cached posts back and mixes in ad items and an end marker, so
 * newsListLiveData shows database contents rather than the raw response.
 */
package app.home.click

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NetworkRequester
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.election.ElectionNewType
import com.gallatra.android.novanews.model.election.ElectionNews
import com.gallatra.android.novanews.network.req.PageResponse
import app.ads.session.collectResult
import app.network.requestFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.util2.DeviceQuirks
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter

class ElectionPostViewModel : ViewModel() {
    private val newsDb: NewsDb by lazy { NewsDb.getInstance() }
    /**
     * Holds the most recent load; a new load starts only when this is null or no longer active, so
     * a call made while a load is running is dropped.
     */
    private var pendingJob: Job? = null
    val newsListLiveData = MutableLiveData<List<NewsModel>>()

    /**
     * Paging cursor from the last response; while it is empty, the next load requests the first
     * page.
     */
    var nextToken = ""
    /**
     * Set to false once a response carries an empty token, after which loadElectionPost returns at
     * once.
     */
    private var hasMore = true

    fun loadElectionPost(electionId: String, newsType: Int?) {
        if (!hasMore) {
            return
        }

        if (pendingJob == null || pendingJob?.isActive == false) {
            if (TextUtils.isEmpty(nextToken)) {
                // First page: clear the cached posts before storing the fresh ones
                pendingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                    val newsFlow = NetworkRequester.requestFlow {
                        ServiceFactory.postElectionDiscussNewsList(electionId)
                    }.catch { e ->
                        e.message
                    }

                    // A null newsType selects the POST_DISCUSS type, the same default used by the
                    // cache reads and writes below.
                    NetworkRequester.collectResult(newsFlow) { response ->
                        if (newsType == null) {
                            newsDb.getVideoCacheDao().deleteByType(ElectionNewType.POST_DISCUSS.value)
                        } else {
                            newsDb.getVideoCacheDao().deleteByType(newsType)
                        }
                        postDiscussNews(response, newsType)
                    }
                }
            } else {
                pendingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                    val newsFlow = NetworkRequester.requestFlow {
                        ServiceFactory.postElectionDiscussNewsList(electionId, nextToken)
                    }.catch { e ->
                        e.message
                    }

                    NetworkRequester.collectResult(newsFlow) { response ->
                        postDiscussNews(response, newsType)
                    }
                }
            }
        }
    }

    /**
     * A null response leaves the paging state unchanged but still rebuilds and posts the list from
     * the cache.
     */
    private suspend fun postDiscussNews(response: PageResponse<News>?, newsType: Int?) {
        if (response != null) {
            if (TextUtils.isEmpty(response.token)) {
                hasMore = false
            } else {
                hasMore = true
                nextToken = response.token
            }
            val list = response.list
            if (!list.isNullOrEmpty()) {
                savePostNews(response.list, newsType)
            }
        }
        val list = mutableListOf<NewsModel>()
        var count = 0
        var advertCount = 0

        val loaderCacheNews = if (newsType == null) {
            newsDb.getVideoCacheDao().loadTop(ElectionNewType.POST_DISCUSS.value)
        } else {
            newsDb.getVideoCacheDao().loadTop(newsType)
        }

        // One ad after the first post, then a follow-up ad every 5 posts
        loaderCacheNews.forEach { newsModel ->
            if (NewsFilter.isBlockedUser(newsModel.realElectionContent?.userId ?: 0L)) {
                return@forEach
            }
            // count holds only kept posts, so this adds the first ad just before the second shown
            // post.
            if (count == 1) {
                list.add(NewsModel.AdItem("Election_Dabate_First"))
            }
            // Example: with count 6, subCount is 5 and followup_1 goes before the seventh post;
            // with count 11 it is followup_2 before the twelfth. advertCount still increments on
            // special devices, so numbering stays tied to position.
            val subCount = (count - 1)
            if (subCount != 0 && subCount % 5 == 0) {
                advertCount++
                if (!DeviceQuirks.isSpecialDevice()) {
                    list.add(NewsModel.AdItem("Election_Dabate_followup_$advertCount"))
                }
            }

            val realContent = newsModel.realElectionContent
            val userId = realContent?.userId ?: 0L

            if (!NewsFilter.isBlockedUser(userId)) {
                list.add(NewsModel.ElectionDiscussItem(newsModel))
                count++
            }
        }

        // The bottom marker is added only when at least one item exists and no further page
        // remains.
        if (list.isNotEmpty() && !hasMore) {
            list.add(NewsModel.BottomItem(""))
        }

        newsListLiveData.postValue(list)
    }

    private suspend fun savePostNews(loadData: MutableList<News>, newsType: Int?) {
        val validateNewsList = mutableListOf<News>()
        loadData.forEach { news ->
            if (news.electionContent != null) {
                validateNewsList.add(news)
            }
        }

        val list = ArrayList<ElectionNews>(validateNewsList.size)
        for (election in validateNewsList) {
            // The newsId is copied from electionContent so the ElectionNews row and the saved News
            // share the same id.
            election.newsId = election.electionContent!!.newsId
            // 需要设置newsId
            list.add(
                if (newsType == null) {
                    ElectionNews(
                        election.newsId, ElectionNewType.POST_DISCUSS.value, election.resId
                    )
                } else {
                    ElectionNews(
                        election.newsId, newsType, election.resId
                    )
                }
            )
        }
        // Every News in loadData is saved through the local news DAO. Only those with
        // electionContent get a row in the type cache that loadTop reads.
        loadData.forEach { newsDb.getLocalNewsDao().saveNews(it) }
        newsDb.getVideoCacheDao().insertAll(list)
    }
}
