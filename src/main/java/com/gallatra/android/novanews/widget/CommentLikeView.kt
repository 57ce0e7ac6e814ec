package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import app.comment.like.CommentLikeHelper
import app.comment.like.UpdateReplyLikeStatusBlock
import app.ui.CommentView
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The action bar under a comment or a reply: shows [comment]'s (a Comment or a ReplyComment) like
 * state and count. A like click (CommentView's like button) toggles the like here and hands it on to
 * be stored, sent and posted (CommentLikeHelper, or UpdateReplyLikeStatusBlock for a reply). [position] is what the row's holder binds it with (the news'
 * object type in the detail page), and goes with the like as its type.
 */
class CommentLikeView(context: Context, attrs: AttributeSet?) : CommentView(context, attrs) {
    var position = 0
    var comment: Any? = null

    override fun bindData() {
        when (val comment = comment) {
            is Comment -> {
                val like = !comment.isLike
                comment.like = if (like) 1 else 0
                comment.likeCount = maxOf(0, comment.likeCount + if (like) 1 else -1)
                CommentLikeHelper.updateCommentLikeStatus(position, comment, like)
            }
            is ReplyComment -> {
                val like = !comment.isLike()
                comment.like = if (like) 1 else 0
                comment.likeCount = maxOf(0, comment.likeCount + if (like) 1 else -1)
                val block = UpdateReplyLikeStatusBlock(position, comment, like)
                CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.handler).launch { block.invoke() }
            }
        }
    }

    override fun isLiked(): Boolean = (comment as? Comment)?.isLike ?: ((comment as? ReplyComment)?.isLike() == true)

    override fun getLikeCount(): Int = (comment as? Comment)?.likeCount ?: (comment as? ReplyComment)?.likeCount ?: 0
}
