/*
 * Carries a base item binding plus two callbacks, one for clicks and one for failed image loads,
 * each given the view, an optional payload and a ClickAction.
 */
package app.adapter.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.BaseItemBinding

class BaseItemViewHolder(
    val context: Context,
    val binding: BaseItemBinding,
    val onClickLister: (View, Any?, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any?, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root)
