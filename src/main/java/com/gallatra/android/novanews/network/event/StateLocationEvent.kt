package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Reports the state that the backend placed the user in. */
object StateLocationEvent {
    fun onEvent(adminCode: String, stateName: String) =
        EventTracker.logEventWithParams("Location_State", "Admin", adminCode, "State", stateName)
}
