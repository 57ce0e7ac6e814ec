package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Analytics of the app's core functions (video, safety map…): one event each time one is opened. */
object CoreFunctionUseEvent {
    fun onCoreEvent(function: String) {
        EventTracker.logEventWithTwoParams("Core_Function_Use", "Function", function)
    }
}
