/*
 * Wraps a ClickableItemBinding's root as a RecyclerView row and keeps the click callback, which
 * takes a view, an item and a ClickAction.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ClickableItemBinding
import callback.ClickCallback

class ClickableViewHolder(val binding: ClickableItemBinding,
                          val onClickLister: ClickCallback<View, Any?, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root)
