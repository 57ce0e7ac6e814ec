/*
 * RecyclerView holder for the comment no-more row. It stores the click callback and can override
 * the row's hint text.
 */
package app.ui.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CommentNoMoreHintBinding
import callback.ClickCallback
import app.model.reaction.ClickAction

class ClickViewHolder(
    binding: CommentNoMoreHintBinding,
    onClickLister: ClickCallback<in View?, in Any?, in ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.rootView) {
    val clickListener: ClickCallback<View?, Any?, ClickAction, Unit> =
        onClickLister as ClickCallback<View?, Any?, ClickAction, Unit>

    /** The closing row's text (CommentAdapter2); an empty hint keeps the layout's own "no more". */
    fun bind(hint: String) {
        // If findViewById returns null, the update is skipped silently, so a layout without that
        // id keeps its text.
        if (hint.isNotEmpty()) itemView.findViewById<android.widget.TextView>(app.resources.ResourceIds.more_hint)?.text = hint
    }
}
