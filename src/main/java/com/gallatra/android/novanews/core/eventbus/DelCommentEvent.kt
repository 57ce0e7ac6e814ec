package com.gallatra.android.novanews.core.eventbus

/** A comment (or, with a non-zero [replyId], a reply) of news [newsId] was deleted. */
class DelCommentEvent(val newsId: Long, val commentId: Long, val replyId: Long = 0L)
