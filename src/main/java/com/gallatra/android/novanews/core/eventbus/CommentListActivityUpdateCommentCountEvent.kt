package com.gallatra.android.novanews.core.eventbus

/** The comment list changed the comment count of news [newsId] to [commentCount]. */
class CommentListActivityUpdateCommentCountEvent(val newsId: Long, val commentCount: Int)
