package com.gallatra.android.novanews.core.eventbus

/** Asks the home feed to refresh (after a long time in the background). */
class RefreshHomeEvent
