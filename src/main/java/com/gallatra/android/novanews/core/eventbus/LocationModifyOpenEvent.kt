package com.gallatra.android.novanews.core.eventbus

/** Asks the main screen to open the location change; [isFromLocal] when the local tab asked itself. */
class LocationModifyOpenEvent(val isFromLocal: Boolean)
