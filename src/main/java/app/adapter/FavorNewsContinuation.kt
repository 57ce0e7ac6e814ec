package app.adapter

import api.UserCenter
import api.UserServiceHolder
import app.news.detail.NewsActionRunnable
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
