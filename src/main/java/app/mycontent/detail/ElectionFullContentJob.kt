/*
 * Loads one discussion's full content into the view model's newsLiveData, preferring the locally
 * stored row over the network. run() reads the repository first and posts a stored row at once.
 * Only when no row exists does it raise loadingLiveData, request the detail through
 * UserServiceHolder with a retry policy and a ClickDispatcher, then store the returned news before
 * posting it.
 */
package app.mycontent.detail

import app.network.fetchFlow

import api.UserServiceHolder
import api.NewsApi
import apiflow.asFlow
import com.gallatra.android.novanews.network.rsp.BaseResponse
import app.action.ClickDispatcher
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.ElectionDetailInfoRsp
import java.util.concurrent.CancellationException
import retry.ExceptionFilter
import retry.RetryPolicy

class ElectionFullContentJob(private val viewModel: MyContentPostViewModel,
                             private val newsId: Long) {

    suspend fun run() {
        val oldNews = viewModel.newsRepository.getNewsByNewsId(newsId)

        if (oldNews != null) {
            viewModel.newsLiveData.postValue(oldNews)
        } else {
            viewModel.loadingLiveData.postValue(true)
            val flowProvider = UserServiceHolder.instance.asFlow<NewsApi, BaseResponse<ElectionDetailInfoRsp>>(NewsWriteAction(newsId, 0))
            // The filter returns true only for CancellationException; RetryPolicy decides how that
            // result affects retrying.
            UserServiceHolder.instance.collectWithRetry(flowProvider, RetryPolicy(true, object :ExceptionFilter{
                override fun filter(e: Throwable): Boolean {
                    return e is CancellationException
                }
            }), ClickDispatcher(viewModel, 12)) { electionRsp: ElectionDetailInfoRsp ->
                viewModel.loadingLiveData.postValue(false)
                val news = electionRsp.news
                if (news == null) {
                    viewModel.newsLiveData.postValue(null)
                } else {
                    // Tagging the news as Discuss before insertUpdateNews makes the stored row
                    // carry that type, whatever type the server sent.
                    news.objType = ObjTypeEnum.Discuss.type
                    viewModel.newsRepository.insertUpdateNews(news)
                    // Re-reading posts the repository's copy of the row rather than the response
                    // object; if that read finds nothing, null is posted.
                    val localNews = viewModel.newsRepository.getNewsByNewsId(news.newsId)
                    viewModel.newsLiveData.postValue(localNews)
                }
            }
        }
    }
}
