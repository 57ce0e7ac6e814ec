/*
 * Holds an election banner binding, its context, and a click callback that takes the view, an
 * optional payload and a ClickAction.
 */
package app.adapter.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ElectionBannerBinding

class ItemViewHolder(
    val context: Context,
    val binding: ElectionBannerBinding,
    val onClickLister: (View, Any?, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root)
