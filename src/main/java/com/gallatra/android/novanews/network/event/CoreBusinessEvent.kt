package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Analytics of the core business: a push shown or clicked, a screen shown. */
object CoreBusinessEvent {

    fun onShowEvent(type: String, pushId: String) =
        EventTracker.logEventWithParams("Push_Show", "Type", type, "PushID", pushId)

    fun onClickEvent(type: String, noticeType: String = "", action: String = "") =
        EventTracker.logEventWithParams("Push_Click", "Type", type, "NoticeType", noticeType, "Action", action)

    fun onEvent(action: String, from: String) = EventTracker.logEventWithParams(action, "From", from)
}
