package app.service

import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.BaseResponse
import http.RequestDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** The app's NewsApi (UserServiceHolder's) with the candidate follow requests in the form the election rows call them. */
object UserService : RequestDispatcher<NewsApi>() {
    override val service: NewsApi get() = UserServiceHolder.service

    /** The request that [block] builds, started on the IO dispatcher when collected. */
    fun <T> requestFlow(block: suspend UserService.() -> Flow<T>): Flow<T> = flow { emitAll(block()) }.flowOn(Dispatchers.IO)

    fun fetchFollowCandidates(id: Int): Flow<BaseResponse<Any>> = service.followCandidate(hashMapOf<String, Any>("people_id" to id))

    fun fetchUnfollowCandidates(id: Int): Flow<BaseResponse<Any>> = service.unFollowCandidate(hashMapOf<String, Any>("people_id" to id))

    /** A short video that failed to play, reported by its news id with the player's error (VideoPagerAdapter). */
    @Suppress("UNCHECKED_CAST")
    fun reportVideoError(newsId: Long, error: String): Flow<BaseResponse<Void>> =
        app.ui.listeners.ClickActionLambda(9, com.gallatra.android.novanews.model.News().also { it.newsId = newsId }, error).invoke(service) as Flow<BaseResponse<Void>>
}
