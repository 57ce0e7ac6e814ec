package com.gallatra.android.novanews.core.eventbus

/** Asks the main screen to open the video tab at news [newsId]. */
class OpenMainVideoEvent(val newsId: Long)
