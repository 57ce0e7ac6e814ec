/*
 * Loads one election item into MyContentLikeViewModel, serving a locally stored copy when the
 * repository has one and otherwise fetching it once over the network. The network path builds a
 * flow from NewsWriteAction in mode 0, then hands fetchOnce a retry policy, an error callback
 * (ActionLambda) and a success callback (ElectionDetailHandler). Both callbacks clear the loading
 * flag that the network branch sets, and each posts either a Pair or null to newsDetail.
 */
package app.mycontent.detail

import app.network.fetchOnce

import api.UserServiceHolder
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.ElectionDetailInfoRsp
import java.util.concurrent.CancellationException
import retry.ExceptionFilter
import retry.RetryPolicy
import apiflow.asFlow

class ElectionFullContentLoader2(
    private val viewModel: MyContentLikeViewModel,
    private val newsId: Long,
) {

    suspend operator fun invoke() {
        // A non-null result here skips the network entirely, and the loading flag is never
        // touched.
        val news = viewModel.repository.getNewsByNewsId(newsId)
        if (news != null) {
            // Cached and fetched results both post 0 as the first element of the pair.
            viewModel.newsDetail.postValue(Pair(0, news))
        } else {
            // Set only on this branch; ActionLambda or ElectionDetailHandler clears it again.
            viewModel.loading.postValue(true)
            // Mode 0 of NewsWriteAction calls getElectionDetail with news_id sent as a string.
            val flow = UserServiceHolder.instance.asFlow<api.NewsApi, com.gallatra.android.novanews.network.rsp.BaseResponse<ElectionDetailInfoRsp>>(
                NewsWriteAction(newsId, 0),
            )

            val policy = RetryPolicy(
                true,
                CancellationFilter()
            )

            UserServiceHolder.instance.fetchOnce(
                flow = flow,
                retryPolicy = policy,
                onError = ActionLambda(viewModel),
                onSuccess = ElectionDetailHandler(viewModel)::invoke,
            )
        }
    }
    /**
     * Matches only CancellationException; how the match affects retrying is decided inside
     * RetryPolicy.
     */
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean = e is CancellationException
    }

    class ActionLambda(
        private val viewModel: MyContentLikeViewModel,
    ) : (Throwable) -> Unit {
        /**
         * Failure posts null rather than a Pair, so observers of newsDetail must handle null.
         */
        override fun invoke(ex: Throwable) {
            viewModel.loading.postValue(false)
            viewModel.newsDetail.postValue(null)
        }
    }

    class ElectionDetailHandler(
        private val viewModel: MyContentLikeViewModel,
    ) {

        suspend operator fun invoke(rsp: ElectionDetailInfoRsp){
            viewModel.loading.postValue(false)
            val info = rsp.news
            if (info == null) {
                viewModel.newsDetail.postValue(null)
            } else {
                // Stamped as Discuss before insertion, so the stored row carries that object type.
                info.objType = ObjTypeEnum.Discuss.type
                viewModel.repository.insertUpdateNews(info)
                // Re-read after the write so the posted value is the stored row, which can still
                // be null.
                val result = viewModel.repository.getNewsByNewsId(info.newsId)
                viewModel.newsDetail.postValue(Pair(0, result))
            }
        }
    }
}
