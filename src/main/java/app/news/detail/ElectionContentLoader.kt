/*
 * Fetches the detail for one election id and turns it into a stored news item, which is published
 * through newsByIdLive. load builds a NewsApi flow from a NewsWriteAction and passes it to
 * fetchOnce with a retry policy and two handlers. The saver rewrites the response's news as a
 * Discuss item keyed by the election content's newsId. It inserts or updates that item in the
 * repository, then rereads it so observers receive the stored row.
 */
package app.news.detail

import api.UserServiceHolder
import api.NewsApi
import apiflow.asFlow
import app.mycontent.detail.NewsWriteAction
import app.network.fetchOnce
import app.ui.callbacks.ActionHandler
import com.gallatra.android.novanews.network.rsp.BaseResponse
import app.model.reaction.OneShotEvent
import retry.ExceptionFilter
import retry.RetryPolicy
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.ElectionDetailInfoRsp
import java.util.concurrent.CancellationException

class ElectionContentLoader(
    private val electionId: Long,
    private val viewModel: NewsDetailViewModel
) {
    /**
     * The flow is collected through fetchOnce; failures go to ActionHandler's empty-news event and
     * each response goes to ElectionContentSaver.
     */
    suspend fun load() {
        val flow = UserServiceHolder.instance.asFlow<NewsApi, BaseResponse<ElectionDetailInfoRsp>>(NewsWriteAction(electionId, 0))
        UserServiceHolder.instance.fetchOnce(
            flow = flow,
            retryPolicy = RetryPolicy(true, CancellationFilter()),
            onError = ActionHandler(electionId, viewModel),
            onSuccess = ElectionContentSaver(electionId, viewModel)
        )
    }

    // Stores the election post as a news item and publishes the stored copy.
    private class ElectionContentSaver(
        private val electionId: Long,
        private val viewModel: NewsDetailViewModel
    ) : suspend (ElectionDetailInfoRsp) -> Unit {

        override suspend fun invoke(data: ElectionDetailInfoRsp) {
            val news = data.news
            // A response without news still posts an event, carrying null, so observers receive an
            // empty result instead of nothing.
            if (news == null) {
                viewModel.newsByIdLive.postValue(OneShotEvent(null))
                return
            }
            // When electionContent is null the id becomes 0, and both lookup and storage then use
            // id 0.
            news.newsId = news.electionContent?.newsId ?: 0
            news.objType = ObjTypeEnum.Discuss.type
            news.fullContent = news.electionContent?.content

            val repo = viewModel.repository
            val existing = repo.getNewsByNewsId(news.newsId)
            // An unknown id is inserted whole. For a known id, news (the same object as data.news)
            // first has its content replaced by the stored copy's content, or "" when that is
            // null, and is then passed to saveNewsAiContent.
            if (existing == null) {
                repo.insertUpdateNews(news)
            } else {
                data.news.electionContent?.content = existing.electionContent?.content ?: ""
                repo.saveNewsAiContent(news)
            }
            data.news.electionContent?.content
            // The posted event carries whatever the repository returns after the write, null
            // included.
            val result = repo.getNewsByNewsId(news.newsId)
            viewModel.newsByIdLive.postValue(OneShotEvent(result))
        }
    }

    /**
     * Matches only java.util.concurrent.CancellationException and its subclasses; on the JVM,
     * Kotlin's coroutine CancellationException is an alias of this class, so coroutine
     * cancellation matches too.
     */
    private class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean {
            return e is CancellationException
        }
    }
}
