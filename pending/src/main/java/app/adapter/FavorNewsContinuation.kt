package app.adapter

import api.UserCenter
import api.UserServiceHolder
import favor.FavorNewsFetch as NewsActionRunnable
import app.ui.callbacks.ActionHandler
import com.gallatra.android.novanews.core.eventbus.FavorNewsEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.FavorNewsResp
import eventbus.EventBusCore
import eventbus.EventBusHolder
import app.network.fetchFlow
import app.network.fetchOnce

/**
 * Both branches handle success the same way. Only the request given to fetchFlow differs:
 * ActionHandler with 25 when isFavor is false, NewsActionRunnable with 1 when true.
 */
internal suspend fun favorNews(
    isFavor: Boolean,
    news: News,
) {
    if (!isFavor) {
        val flow = UserServiceHolder.fetchFlow(ActionHandler(news, 25))
        // This runs only through onSuccess, so a failed request neither updates the favor count
        // nor posts FavorNewsEvent. A null bus instance skips the post.
        UserServiceHolder.fetchOnce(
            flow,
            onSuccess = { rsp: FavorNewsResp ->
                UserCenter.updateFavorCount(rsp.favorCount)
                news.toString()
                val event = FavorNewsEvent(2)
                (EventBusHolder.getInstance() as EventBusCore?)
                    ?.postFast(false, FavorNewsEvent::class.java.name, event)
            }
        )
    } else {
        val flow = UserServiceHolder.fetchFlow(
            NewsActionRunnable(
                news,
                1
            )
        )
        UserServiceHolder.fetchOnce(
            flow,
            onSuccess = { rsp: FavorNewsResp ->
                UserCenter.updateFavorCount(rsp.favorCount)
                news.toString()
                val event = FavorNewsEvent(2)
                (EventBusHolder.getInstance() as EventBusCore?)
                    ?.postFast(false, FavorNewsEvent::class.java.name, event)
            }
        )
    }

}

/** The answer flow of [action], a dispatcher kind that calls NewsApi (ActionHandler 25: the favour request). */
@Suppress("UNCHECKED_CAST")
private fun <S> http.RequestDispatcher<S>.fetchFlow(action: (Any?) -> Any?) =
    app.network.fetchFlow(this) { action(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<FavorNewsResp>> }

/** [favorNews] as a coroutine block (CollectionToggleCallback: the video page's favour button); [completion] is unused. */
class FavorNewsContinuation(
    private val isFavor: Boolean,
    private val news: News,
    private val completion: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = favorNews(isFavor, news)
}
