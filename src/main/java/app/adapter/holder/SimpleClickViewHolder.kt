package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListTag
import app.model.reaction.ClickAction
import app.ui.binding.ItemTagBinding
import callback.ClickCallback

/**
 * Holds no logic; keeps the tag binding and click callback for the adapter.
 */
class SimpleClickViewHolder(val binding: ItemTagBinding,
                            val onClickLister: ClickCallback<View, Any?, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {
    /** A tap on a tag: the feed's listener is told which tag (a label click). */
    fun onTagClick(view: View, tag: ListTag) = onClickLister(view, tag, ClickAction.CLICK_LABEL)
}
