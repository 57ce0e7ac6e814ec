package com.gallatra.android.novanews.network.event

import app.util2.EventTracker
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushClickParameter

/** Analytics of a custom news push (type 9, groups 3 and 9): arrive, show, click. */
object CoustomNewsPushEvent {
    fun onPushEvent(action: String, newsId: String) =
        EventTracker.logEventWithParams("CustomNews_Push", "Action", action, "NewsID", newsId)
}

/** Analytics of an FCM message as it arrives, with the app's state at that moment. */
object FCMReceiverEvent {
    fun onFcmReceiverEvent(type: String, appState: String, picStyle: String, pushId: String, notificationState: String, level: String) =
        EventTracker.logEventWithParams(
            "Sum_FcmPush_Receive", "Type", type, "AppState", appState, "PicStyle", picStyle,
            "PushID", pushId, "Notification", notificationState, "Level", level,
        )
}

/** Analytics of a media news push (types 15 to 17). */
object MediaNewsEvent {
    fun onMediaNewsEvent(action: String, push: FcmPush) =
        EventTracker.logEventWithParams("MediaNews_Push", "Action", action, "MediaID", push.mediaId.toString(), "PushID", push.pushId)

    /** A media news push tapped, as its click parameter names it. */
    fun onMediaNewsCLickEvent(action: String, click: PushClickParameter) =
        EventTracker.logEventWithParams("MediaNews_Push", "Action", action, "MediaID", click.mediaId, "PushID", click.pushId)
}

/** Analytics of a news push shown or tapped (the newsletter). */
object NewsletterEvent {
    fun onShowEvent(newsId: Long, resId: Int, from: String) =
        EventTracker.logEventWithParams("Newsletter_Show", "NewsID", newsId.toString(), "ResID", resId.toString(), "From", from)

    fun onClickEvent(newsId: Long, resId: Int, from: String) =
        EventTracker.logEventWithParams("Newsletter_Click", "NewsID", newsId.toString(), "ResID", resId.toString(), "From", from)

    /** A tapped news push's "not interested" action. */
    fun onClickNotInterestedEvent(newsId: Long, resId: Int, from: String) =
        EventTracker.logEventWithParams("Newsletter_NotInterested", "NewsID", newsId.toString(), "ResID", resId.toString(), "From", from)
}
