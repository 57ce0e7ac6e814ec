/*
 * A list view holder that carries only its item binding and a click callback, which takes a view,
 * an item and an action, for the adapter to call.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ClickListenerItemBinding

class ClickListenerHolder(
    val binding: ClickListenerItemBinding,
    val onClickListener: (View?, Any?, ClickAction?) -> Unit
) : RecyclerView.ViewHolder(
    binding.getRoot()
)
