/*
 * Backs the liked-content screen by paging the user's liked news and liked videos into LiveData
 * pairs of (next page, items), and by opening a tapped liked item as newsDetail. Each entry point
 * launches a coroutine on Dispatchers.IO with the shared exception handler, and results arrive
 * through postValue. Opening an item first checks DbNewsRepository and fetches from the server
 * only when no row is stored. The fetched news is written back before it is posted. Video pages
 * are delegated to UserLikeVideoListJob, which posts into userLikeVideoList.
 */
package app.mycontent.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.db.DbNewsRepository
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UserContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.UserServiceHolder
import apiflow.asFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.network.req.VideoInfoRequest
import com.gallatra.android.novanews.network.rsp.NewsInfoRsp
import com.gallatra.android.novanews.network.rsp.UgcDetailInfoRsp
import com.gallatra.android.novanews.network.rsp.VideoInfoRsp
import request.collectAll

class MyContentLikeViewModel : ViewModel() {
    val repository = DbNewsRepository()

    val userLikeList = MutableLiveData<Pair<Int, List<UserContent>>>()
    val userLikeVideoList = MutableLiveData<Pair<Int, List<UserContent>>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * The first value is 0 when a news was found, whether stored or fetched, and -1 when the
     * server returned no news; the News is null only in the -1 case.
     */
    val newsDetail = MutableLiveData<Pair<Int, News?>>()

    /** Whether a page of the list is being asked for. */
    var isLoading = false

    /**
     * Picks the loader by object type: Post and Discuss have their own paths, and every other
     * type, Video included, goes through loadLikedOther.
     */
    fun loadLikedContent(type: Int, newsId: Long) {
        when (type) {
            ObjTypeEnum.Post.type -> {
                viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    loadLikedPost(newsId)
                }
            }

            ObjTypeEnum.Discuss.type -> {
                viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    loadLikedDiscuss(newsId)
                }
            }

            else -> {
                viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    loadLikedOther(newsId, type)
                }
            }
        }
    }


    /** A liked post (UGC detail), a liked discussion, or a liked news or video: the stored row, else the server's. */
    suspend fun loadLikedPost(newsId: Long) = loadLikedNews(newsId, ObjTypeEnum.Post.type)

    /**
     * Discussions are handed to ElectionFullContentLoader2, invoked as a function, instead of
     * going through loadLikedNews.
     */
    suspend fun loadLikedDiscuss(newsId: Long) = ElectionFullContentLoader2(this, newsId)()

    suspend fun loadLikedOther(newsId: Long, type: Int) = loadLikedNews(newsId, type)

    private suspend fun loadLikedNews(newsId: Long, type: Int) {
        // A stored row is posted at once with status 0 and returns before loading is raised, so
        // the cached path never toggles the loading flag.
        repository.getNewsByNewsId(newsId)?.let { return newsDetail.postValue(Pair(0, it)) }
        loading.postValue(true)
        val onError = app.callbacks.ActionDispatcher2(this, 10)
        val onNews: suspend (News?) -> Unit = { news ->
            loading.postValue(false)
            if (news == null) newsDetail.postValue(Pair(-1, null))
            else {
                // Only posts are re-tagged with their type; videos and other news keep whatever
                // objType the server sent.
                if (type == ObjTypeEnum.Post.type) news.objType = type
                repository.insertUpdateNews(news)
                // Posts the stored row when the re-read finds it, otherwise the fetched object
                // itself, so a successful fetch is never posted as null.
                newsDetail.postValue(Pair(0, repository.getNewsByNewsId(news.newsId) ?: news))
            }
        }
        // Each type uses its own request and response class. Post asks with NewsDbAction(newsId,
        // 0) for UgcDetailInfoRsp, Video uses VideoInfoRequest(newsId, 2), and any other type uses
        // NewsDbAction(newsId, 2) for NewsInfoRsp.
        when (type) {
            ObjTypeEnum.Post.type -> UserServiceHolder.fetchOnce(UserServiceHolder.asFlow(NewsDbAction(newsId, 0)), null, onError) { rsp: UgcDetailInfoRsp -> onNews(rsp.news) }
            ObjTypeEnum.Video.type -> UserServiceHolder.fetchOnce(UserServiceHolder.asFlow(VideoInfoRequest(newsId, 2)), null, onError) { rsp: VideoInfoRsp -> onNews(rsp.news) }
            else -> UserServiceHolder.fetchOnce(UserServiceHolder.asFlow(NewsDbAction(newsId, 2)), null, onError) { rsp: NewsInfoRsp -> onNews(rsp.news) }
        }
    }

    /** A liked row was tapped: its news opens (newsDetail). */
    fun toggleReaction(type: Int, newsId: Long) = loadLikedContent(type, newsId)

    /** One page of the user's ([userId], 0: the reader) liked news ([video]: videos) as (next page, items). */
    fun loadUserLikeList(userId: Long, page: Int, video: Boolean) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            // Video pages go to UserLikeVideoListJob and land in userLikeVideoList, not in
            // userLikeList.
            if (video) return@launch UserLikeVideoListJob(this@MyContentLikeViewModel, userId, page).run()
            val map = HashMap<String, Any>().apply {
                // user_id is left out for a userId of 0 or below, so the request covers the
                // reader's own likes; short_video 0 separates this list from the video job's 1.
                if (userId > 0) put("user_id", userId)
                put("page_no", page.toString())
                put("short_video", 0)
            }
            val (rsp, error) = UserServiceHolder.instance.collectAll { it.getUserLikeList(map) }
            val data = rsp?.data
            // Any failure, whether an error, a non-zero code or missing data, posts (-1, empty
            // list), so observers read -1 as the failure marker.
            userLikeList.postValue(if (error == null && rsp?.code == 0 && data != null) Pair(data.nextPage, data.list) else Pair(-1, emptyList()))
        }
    }

    /** The liked list under the name its failure handler posts to (CallbackDispatcher2 10: null, no list). */
    val likeData get() = userLikeList
}
