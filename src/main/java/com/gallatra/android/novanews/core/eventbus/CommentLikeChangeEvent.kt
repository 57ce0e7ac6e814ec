package com.gallatra.android.novanews.core.eventbus

/** A comment (or, with a non-zero [replyId], a reply) of news [newsId] was liked or unliked. */
class CommentLikeChangeEvent(val newsId: Long, val commentId: Long, val replyId: Long, val isLike: Boolean)
