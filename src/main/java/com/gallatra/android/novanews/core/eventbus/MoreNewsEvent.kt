package com.gallatra.android.novanews.core.eventbus

/** Asks the news list to load more news. */
class MoreNewsEvent
