package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import app.comment.like.CommentLikeHelper
import app.ui.CommentView
import com.gallatra.android.novanews.network.rsp.comment.Comment

/**
 * The action bar under a comment or a reply: shows [comment]'s like state and count. A like click
 * (CommentView's like button) toggles the like here and hands it to CommentLikeHelper, which stores
 * it, sends it and posts the change. [position] is what the row's holder binds it with (the news'
 * object type in the detail page), and goes with the like as its type.
 */
class CommentLikeView(context: Context, attrs: AttributeSet?) : CommentView(context, attrs) {
    var position = 0
    var comment: Comment? = null

    override fun bindData() {
        val comment = comment ?: return
        val like = !comment.isLike
        comment.like = if (like) 1 else 0
        comment.likeCount = maxOf(0, comment.likeCount + if (like) 1 else -1)
        CommentLikeHelper.updateCommentLikeStatus(position, comment, like)
    }

    override fun isLiked(): Boolean = comment?.isLike == true

    override fun getLikeCount(): Int = comment?.likeCount ?: 0
}
