/*
 * Resolves one news item for the fragment. It reads the local repository first and, on a miss,
 * asks the user service for either video or news info depending on contentType. The success
 * handlers prepare the returned news, store it, read it back by newsId and pass it to the callback
 * with code 0. The nested error handlers dismiss loading and report the ApiException code, or
 * null, with no news.
 */
package app.mycontent.detail

import app.network.fetchFlow

import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.callbacks.NewsFetchCallback
import app.ui.listeners.ActionClickHandler
import app.ui.listeners.ClickAction
import com.common.android.coroutinehttp.lib.ApiException
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.NewsInfoRsp
import com.gallatra.android.novanews.network.rsp.VideoInfoRsp
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import kotlinx.coroutines.launch
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.concurrent.CancellationException

class FullContentNewsLoader(
    private val fragment: UserReactionAndPostFragment,
    private val newsId: Long,
    private val callback: (Int?, News?) -> Unit,
    private val contentType: Int,
) {

    // Uses the locally stored news when present, otherwise fetches it from the server and stores it.
    suspend fun load() {
        // A hit skips the network entirely and reports code 0 without touching the loading
        // indicator.
        val existingNews = fragment.newsRepository.getNewsByNewsId(newsId)
        if (existingNews != null) {
            callback(0, existingNews)
            return
        }
        fragment.lifecycleScope.launch {
            fragment.hideLoading()
        }
        // Only the video type takes the video request; every other contentType value, including
        // unknown ones, goes to the news request.
        if (contentType == ObjTypeEnum.Video.type) {
            UserServiceHolder.instance.execute(
                fetchFlow(UserServiceHolder.instance, DeskWidgetHelper(newsId, 0)),
                RetryPolicy(true, object : ExceptionFilter {
                    // Returns true only for CancellationException; on the JVM, coroutine
                    // cancellation throws this same class, so cancelled jobs match here.
                    override fun filter(e: Throwable): Boolean = e is CancellationException
                }),
                ClickAction(5, fragment, callback),
                ::onVideoSuccess,
            )
        } else {
            UserServiceHolder.instance.execute(
                fetchFlow(UserServiceHolder.instance, NewsFetchCallback(newsId, 1)),
                RetryPolicy(true, object : ExceptionFilter {
                    override fun filter(e: Throwable): Boolean = e is CancellationException
                }),
                ActionClickHandler(6, fragment, callback),
                ::onNewsSuccess,
            )
        }
    }

    private suspend fun onVideoSuccess(response: VideoInfoRsp) {
        // If the response carries no news, the repository is untouched and the callback still
        // receives code 0 with null.
        val fetchedNews = response.news?.run {
            resetNewsId()
            detailNewsSetContent()
            fragment.newsRepository.insertUpdateNews(this)
            // Reading back after the insert gives the caller the stored row rather than the
            // response object.
            fragment.newsRepository.getNewsByNewsId(newsId)
        }
        // lifecycleScope dispatches on the main thread, so dismissLoading and the callback run
        // there.
        fragment.lifecycleScope.launch {
            fragment.dismissLoading()
            callback(0, fetchedNews)
        }
    }

    private suspend fun onNewsSuccess(response: NewsInfoRsp) {
        // Same as the video path except that resetNewsId is not called.
        val fetchedNews = response.news?.run {
            detailNewsSetContent()
            fragment.newsRepository.insertUpdateNews(this)
            fragment.newsRepository.getNewsByNewsId(newsId)
        }
        fragment.lifecycleScope.launch {
            fragment.dismissLoading()
            callback(0, fetchedNews)
        }
    }

    class NewsErrorHandler(
        private val fragment: UserReactionAndPostFragment,
        private val e: Throwable,
        private val callback: (Int?, News?) -> Unit,
    ) {
        fun run() {
            fragment.dismissLoading()
            // Any non-ApiException yields a null code; an ApiException with code 404 yields
            // callback(404, null).
            callback((e as? ApiException)?.code, null)
        }
    }

    class ApiErrorHandler(
        private val fragment: UserReactionAndPostFragment,
        private val e: Throwable,
        private val callback: (Int?, News?) -> Unit,
    ) {
        fun run() {
            fragment.dismissLoading()
            callback((e as? ApiException)?.code, null)
        }
    }
}
