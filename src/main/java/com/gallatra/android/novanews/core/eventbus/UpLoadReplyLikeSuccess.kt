package com.gallatra.android.novanews.core.eventbus

/** The backend took the like of reply [replyId]. */
class UpLoadReplyLikeSuccess(val replyId: Long)
