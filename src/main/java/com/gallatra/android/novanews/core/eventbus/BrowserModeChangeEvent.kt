package com.gallatra.android.novanews.core.eventbus

/** The reading mode of the news browser changed to [mode]. */
class BrowserModeChangeEvent(val mode: Int)
