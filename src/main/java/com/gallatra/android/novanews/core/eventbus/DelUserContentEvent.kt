package com.gallatra.android.novanews.core.eventbus

/** The user deleted their own content (a post or a discussion) [newsId] of [objType]. */
class DelUserContentEvent(val newsId: Long, val objType: Int)
