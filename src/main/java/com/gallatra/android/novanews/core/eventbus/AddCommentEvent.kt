package com.gallatra.android.novanews.core.eventbus

import com.gallatra.android.novanews.network.rsp.comment.Comment

/** A comment that the reader has just posted. */
class AddCommentEvent(val commentInfo: Comment)
