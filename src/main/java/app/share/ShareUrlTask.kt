/*
 * Fetches short share links for activities and news through UserServiceHolder.collectAll, one
 * request per call keyed by the item's id and the share channel.
 */
package app.share

import request.collectAll
import api.UserServiceHolder
import com.gallatra.android.novanews.network.req.GetShareUrlReq

suspend fun ActivityShareBean.shareUrlTask(channel: String): String {

    val holder = UserServiceHolder

    // The activity request sends a plain map of activity_id and channel, while the news request
    // wraps the same pair in GetShareUrlReq.
    val result = holder.collectAll {
        it.getActivityShortShareUrl(
            hashMapOf(
                "activity_id" to activity.activityId, "channel" to channel
            )
        )
    }
    val update = result.response?.data
    val exception = result.error
    if (exception != null) {
        exception.toString()
    }
    update?.shareUrl
    // A missing response, data or URL, including a failed request, ends as an empty string rather
    // than an exception.
    return update?.shareUrl ?: ""

}

/**
 * Asks for a short share URL keyed by news id and channel; empty when the request fails.
 */
suspend fun NewsShareBean.newsShareUrlTask(channel: String): String {
    val result = UserServiceHolder.collectAll {
        it.getNewsShortShareUrl(GetShareUrlReq(news.newsId, channel))
    }
    return result.response?.data?.shareUrl ?: ""
}
