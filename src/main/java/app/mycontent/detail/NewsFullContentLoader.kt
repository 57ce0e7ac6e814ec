/*
 * Loads a news or video item for MyContentCommentViewModel, preferring the local repository and
 * falling back to a single network request chosen by objType. Both network branches follow the
 * same path: lower isLoading, post null when the response has no news, otherwise prepare the
 * content, save it, read it back by the constructor's newsId and post whatever that read returns.
 * isLoading is raised only on the network path, so a cached hit never toggles it.
 */
package app.mycontent.detail

import api.UserServiceHolder
import apiflow.asFlow
import com.gallatra.android.novanews.model.ObjTypeEnum
import app.network.fetchOnce
import com.gallatra.android.novanews.network.req.VideoInfoRequest
import com.gallatra.android.novanews.network.rsp.NewsInfoRsp
import com.gallatra.android.novanews.network.rsp.VideoInfoRsp
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.concurrent.CancellationException

class NewsFullContentLoader(
    private val viewModel: MyContentCommentViewModel,
    private val newsId: Long,
    private val objType: Int
) {
    suspend operator fun invoke() {
        // This is a var because the success callbacks reassign it with the freshly saved row.
        var dbNews = viewModel.repository.getNewsByNewsId(newsId)
        if (dbNews != null) {
            viewModel.newsResult.postValue(Pair(0, dbNews))
        } else {
            viewModel.isLoading.postValue(true)
            val service = UserServiceHolder
            
            // Only an exact match with ObjTypeEnum.Video.type takes the video request; every other
            // objType, including unknown values, goes to NewsDbAction.
            if (objType == ObjTypeEnum.Video.type) {
                val request = VideoInfoRequest(newsId, 2)
                service.fetchOnce(
                    flow = service.asFlow(request),
                    retryPolicy = RetryPolicy(true, object : ExceptionFilter {
                        override fun filter(e: Throwable): Boolean = e is CancellationException
                    }),
                    onError = { viewModel.isLoading.postValue(false) },
                    onSuccess = { rsp: VideoInfoRsp ->
                        viewModel.isLoading.postValue(false)
                        val news = rsp.news
                        when {
                            news == null -> {
                                viewModel.newsResult.postValue(null)
                                // This leaves only the onSuccess lambda, not invoke, and nothing
                                // else is posted for this response.
                                return@fetchOnce
                            }
                            else -> {
                                // This runs before insertUpdateNews so the stored row carries what
                                // detailNewsSetContent set.
                                news.detailNewsSetContent()
                                viewModel.repository.insertUpdateNews(news)
                                // The read uses the requested newsId rather than news.newsId, so a
                                // response carrying a different id posts null unless a row for
                                // newsId exists.
                                dbNews = viewModel.repository.getNewsByNewsId(newsId)
                                when {
                                    dbNews != null -> viewModel.newsResult.postValue(Pair(0, dbNews))
                                    else -> viewModel.newsResult.postValue(null)
                                }
                            }
                        }
                    }
                )
            } else {
                // The request has the same shape as in the video branch, with the same second
                // argument 2, but the response is decoded as NewsInfoRsp.
                val request = NewsDbAction(newsId, 2)
                service.fetchOnce(
                    flow = service.asFlow(request),
                    retryPolicy = RetryPolicy(true, object : ExceptionFilter {
                        override fun filter(e: Throwable): Boolean = e is CancellationException
                    }),
                    onError = { viewModel.isLoading.postValue(false) },
                    onSuccess = { rsp: NewsInfoRsp ->
                        viewModel.isLoading.postValue(false)
                        val news = rsp.news
                        when {
                            news == null -> {
                                viewModel.newsResult.postValue(null)
                                return@fetchOnce
                            }
                            else -> {
                                news.detailNewsSetContent()
                                viewModel.repository.insertUpdateNews(news)
                                dbNews = viewModel.repository.getNewsByNewsId(newsId)
                                when {
                                    dbNews != null -> viewModel.newsResult.postValue(Pair(0, dbNews))
                                    else -> viewModel.newsResult.postValue(null)
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
