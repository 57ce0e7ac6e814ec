package app.ui.listeners

import androidx.recyclerview.widget.RecyclerView
import app.cardnews.CardNewsActionHandler
import app.ui.binding.CommentItemBinding

/**
 * Clicks are forwarded to onClickLister, as in ViewClickAction type 0.
 */
class CommentViewHolder2(
    val binding: CommentItemBinding,
    val onClickLister: CardNewsActionHandler,
) : RecyclerView.ViewHolder(binding.root)

/** The row's click callback, under the name the dispatchers read it by. */
val CommentViewHolder2.clickListener: CardNewsActionHandler get() = onClickLister
