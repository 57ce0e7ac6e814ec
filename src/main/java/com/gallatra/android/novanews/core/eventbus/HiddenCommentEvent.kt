package com.gallatra.android.novanews.core.eventbus

/** The reader hid a comment (or one reply of it, replyId 0 for none) of news [newsId]. */
class HiddenCommentEvent(val newsId: Long, val commentId: Long, val replyId: Long)
