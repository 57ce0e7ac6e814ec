/*
 * Resolves one news item for MyContentCommentViewModel by reading the local repository first and
 * going to the network only when no row exists for newsId. A cached row is posted straight to
 * newsResult. Otherwise isLoading is raised and one request is sent. The response is stored as a
 * Discuss item, read back and posted, and isLoading is lowered on both success and error.
 */
package app.mycontent.detail

import api.UserServiceHolder
import apiflow.asFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.ElectionDetailInfoRsp
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.concurrent.CancellationException

class ElectionFullContentLoader(
    private val viewModel: MyContentCommentViewModel,
    private val newsId: Long
) {
    /**
     * This is a suspend operator, so callers run it as loader() from a coroutine, and results
     * reach the UI only through postValue calls.
     */
    suspend operator fun invoke() {
        val dbNews = viewModel.repository.getNewsByNewsId(newsId)
        if (dbNews != null) {
            viewModel.newsResult.postValue(Pair(0, dbNews))
        } else {
            viewModel.isLoading.postValue(true)
            
            val request = NewsWriteAction(newsId, 0)
            val service = UserServiceHolder
            
            service.fetchOnce(
                flow = service.asFlow(request),
                retryPolicy = RetryPolicy(true, object : ExceptionFilter {
                    // The filter matches only CancellationException, which on the JVM includes
                    // coroutine cancellation.
                    override fun filter(e: Throwable): Boolean = e is CancellationException
                }),
                onError = { viewModel.isLoading.postValue(false) },
                onSuccess = { rsp: ElectionDetailInfoRsp ->
                    viewModel.isLoading.postValue(false)
                    val news = rsp.news
                    when {
                        news == null -> {
                            viewModel.newsResult.postValue(null)
                        }
                        else -> {
                            // The type is overwritten before saving, so the stored row is Discuss
                            // whatever type the response carried.
                            news.objType = ObjTypeEnum.Discuss.type
                            viewModel.repository.insertUpdateNews(news)
                            val savedNews = viewModel.repository.getNewsByNewsId(news.newsId)
                            viewModel.newsResult.postValue(Pair(0, savedNews))
                        }
                    }
                }
            )
        }
    }
}
