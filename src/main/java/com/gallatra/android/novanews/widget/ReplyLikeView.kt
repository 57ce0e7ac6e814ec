/*
 * A like control for one reply comment. The like state and count come from the assigned
 * ReplyComment, and bindData sends the flipped state, together with position, to
 * UpdateReplyLikeStatusBlock on a scope created from Dispatchers.IO and
 * NewsCoroutineScopes.scopeContext.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import app.comment.like.UpdateReplyLikeStatusBlock
import scope.ScopeFactory
import app.ui.CommentView
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReplyLikeView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : CommentView(context,attributeSet,0){


    var position:Int=0
    var comment:ReplyComment?=null

    /**
     * With no comment assigned, this reports not liked and a count of 0.
     */
    override fun isLiked(): Boolean {
        return comment?.isLike()?:false
    }

    override fun getLikeCount(): Int {
        return comment?.likeCount?:0
    }


    // toggles the like state of the reply in the background
    override fun bindData() {
        comment?.let {
            // Computed on the calling thread before launch, so the block gets the opposite of what
            // isLiked returned at call time. A null comment does nothing.
            val liked = !it.isLike()
            val ioDispatcher = Dispatchers.IO
            ScopeFactory.create(ioDispatcher, ioDispatcher, NewsCoroutineScopes.scopeContext)
                .launch { UpdateReplyLikeStatusBlock(position, it, liked)() }
        }
    }


}
