package com.gallatra.android.novanews.model

import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment

/** The rows of a comment list: a comment, a reply under it, and the closing hint that no more follow. */
sealed class CommentModel {
    class CommentMain(val comment: Comment) : CommentModel()

    class CommentSecondary(val comment: ReplyComment) : CommentModel()

    class CommentNoMoreHint(val hint: String) : CommentModel()
}
