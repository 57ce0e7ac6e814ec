/*
 * Holds the comment more-hint row binding and the NewsClickListener that ClickActionHandler action
 * 0 calls with CLICK_COMMENT_MORE_HINT.
 */
package app.ui.listeners

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CommentMoreHintBinding
import weather.detail.NewsClickListener

class ActionViewHolder(val binding: CommentMoreHintBinding, onClickLister: NewsClickListener) :
    RecyclerView.ViewHolder(binding.root) {
    val clickListener: NewsClickListener = onClickLister
}
