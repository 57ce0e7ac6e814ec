package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.CommentLikeView
import com.google.android.material.imageview.ShapeableImageView

/** item_comment_secondary: a reply under a main comment (CommentAdapter2's ReplyCommentViewHolder). */
class ReplyCommentBinding(root: View) : InflatedBinding(root) {
    val avatar: ShapeableImageView = find(R.id.avatar)
    val avatarText: TextView = find(R.id.text_avatar)
    val name: TextView = find(R.id.name)
    val tvMe: AppCompatTextView = find(R.id.tv_me)
    val tvTime: TextView = find(R.id.time)
    val tvReferContent: TextView = find(R.id.tv_refer_content)
    val likeView: CommentLikeView = find(R.id.comment_like_view)
    val spaceBottom: View = find(R.id.space_bottom)

    /** The reply's text, which the like view shows under its actions. */
    val contentText: View get() = likeView.binding?.comment ?: likeView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ReplyCommentBinding =
            ReplyCommentBinding(inflateLayout(inflater, R.layout.item_comment_secondary, parent, attach))
    }

    /** The reply's content as the row's click (MultiClickListener 0) reads it: the quote of what it answers. */
    val commentContent: CommentContent get() = CommentContent(tvReferContent)

    class CommentContent(quote: TextView) {
        /** The quoted reply, whose highlight the click clears. */
        val replyContent: ReplyContent? = ReplyContent(quote)
    }

    class ReplyContent(val replyContainer: View) {
        val replyBackground: View get() = replyContainer
    }
}
