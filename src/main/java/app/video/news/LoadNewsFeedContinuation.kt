/*
 * Requests one page of recommended videos for a news item, sending newsId and the current
 * pageToken, and hands the response to newsFeed.
 */
package app.video.news

import android.text.TextUtils
import api.UserServiceHolder
import app.network.fetchOnce
import app.network.requestFlow
import kotlinx.coroutines.flow.catch

internal suspend fun RecommendVideoViewModel.loadNewsFeedCoroutine(newsId: Long) {
    UserServiceHolder.instance
        .fetchOnce(
            flow = requestFlow(UserServiceHolder.instance) { service ->
                service.getShortVideoRecommend(hashMapOf<String, Any>("news_id" to newsId, "token" to pageToken))
            }.catch { error ->
                error.message
                // Without a page token nothing is loaded yet, so show the locally stored feed.
                if (TextUtils.isEmpty(pageToken)) {
                    // A null response makes newsFeed skip storing and build the feed only from
                    // what the database already holds.
                    newsFeed(null, newsId)
                }
            },
            retryPolicy = null
        ) { pageResponse -> newsFeed(pageResponse,newsId) }

}
