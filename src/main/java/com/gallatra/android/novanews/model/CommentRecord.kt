package com.gallatra.android.novanews.model

/** A row of the comment_record table: whether the user hid (show = 0) or liked a comment or reply. */
class CommentRecord(val newsId: Long, val recommendId: Long, val replyId: Long, var show: Int, var like: Int) {
    val isHide: Boolean get() = show == 0

    val isLike: Boolean get() = like == 1
}
