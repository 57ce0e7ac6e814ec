/*
 * Answers with the stored row when there is one; otherwise fetches the UGC detail, marks it as a
 * post, stores it and posts the stored row, raising isLoading around the request.
 */
package app.mycontent.detail

import api.UserServiceHolder
import apiflow.asFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UgcDetailInfoRsp
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.concurrent.CancellationException

/** Loads a post's full content for the my-content pages: the stored row, or the UGC detail, stored as a post. */
class GroupingStrategy(private val viewModel: MyContentCommentViewModel, private val newsId: Long) {
    suspend operator fun invoke() {
        val dbNews = viewModel.repository.getNewsByNewsId(newsId)
        // A stored row is answered at once, with no request and no loading flag.
        if (dbNews != null) {
            viewModel.newsResult.postValue(Pair(0, dbNews))
            return
        }
        viewModel.isLoading.postValue(true)
        UserServiceHolder.fetchOnce(
            UserServiceHolder.asFlow(NewsDbAction(newsId, 0)),
            RetryPolicy(true, ExceptionFilter { e -> e is CancellationException }),
            onError = { viewModel.isLoading.postValue(false) },
        ) { rsp: UgcDetailInfoRsp ->
            viewModel.isLoading.postValue(false)
            val news = rsp.news
            // A detail without news posts null, so observers still get an answer.
            if (news == null) {
                viewModel.newsResult.postValue(null)
            } else {
                news.objType = ObjTypeEnum.Post.type
                viewModel.repository.insertUpdateNews(news)
                // Reading the row back after the insert makes newsResult carry the stored version.
                viewModel.newsResult.postValue(Pair(0, viewModel.repository.getNewsByNewsId(news.newsId)))
            }
        }
    }
}
