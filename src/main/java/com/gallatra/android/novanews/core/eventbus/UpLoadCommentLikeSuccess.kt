package com.gallatra.android.novanews.core.eventbus

/** The backend took the like of comment [commentId]. */
class UpLoadCommentLikeSuccess(val commentId: Long)
