package app.ui.listeners

import androidx.recyclerview.widget.RecyclerView
import app.cardnews.CardNewsActionHandler
import app.ui.binding.CommentItemBinding
import app.model.reaction.ClickAction
import android.view.View
import callback.ClickCallback
import com.gallatra.android.novanews.network.rsp.comment.Comment

/**
 * Clicks are forwarded to onClickLister, as in ViewClickAction type 0.
 */
class CommentViewHolder2(
    val binding: CommentItemBinding,
    val onClickLister: ClickCallback<View, Any, ClickAction, Unit>,
) : RecyclerView.ViewHolder(binding.root) {

    /** A tap on the row opens the comment (ClickRouter 0); on the avatar or name, its author (ViewClickAction 0). */
    fun onCommentClick(comment: Comment) = ClickRouter(0, this, comment).invoke(itemView)

    fun onUserClick(comment: Comment) = ViewClickAction(0, this, comment).invoke(binding.avatar)
}

/** The row's click callback, under the name the dispatchers read it by. */
val CommentViewHolder2.clickListener: ClickCallback<View, Any, ClickAction, Unit> get() = onClickLister

