package com.gallatra.android.novanews.core.eventbus

import com.gallatra.android.novanews.network.rsp.comment.ReplyComment

/** A reply that the reader has just posted. */
class AddReplyEvent(val replyInfo: ReplyComment)
