package com.gallatra.android.novanews.core.eventbus

/** A list was scrolled back while refreshing: the refresh state resets. */
class RefreshResetEvent
