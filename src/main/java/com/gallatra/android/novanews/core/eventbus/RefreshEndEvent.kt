package com.gallatra.android.novanews.core.eventbus

/** Posted when a feed has finished its pull-to-refresh. */
class RefreshEndEvent
