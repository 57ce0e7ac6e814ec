package app.share

import app.request.executeCatchingWithUserService
import api.UserServiceHolder

/**
 * Asks for a short share URL keyed by activity_id and channel.
 */
suspend fun ActivityShareBean.shareUrlTask(channel: String): String {

    val holder = UserServiceHolder

    val result = holder.executeCatchingWithUserService({
        getActivityShortShareUrl(
            hashMapOf(
                "activity_id" to activity.activityId, "channel" to channel
            )
        )
    })
    val update = result.response?.data
    val exception = result.error
    if (exception != null) {
        exception.toString()
    }
    update?.shareUrl
    // Returns an empty string if the request failed or the response carried no URL.
    return update?.shareUrl ?: ""

}
