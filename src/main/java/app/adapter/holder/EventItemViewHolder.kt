/*
 * Holds an event row binding, its click callback, and the event string passed in alongside them.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.EventItemBinding

class EventItemViewHolder(
    val binding: EventItemBinding,
    val onClickLister: (View, Any?, ClickAction) -> Unit,
    val event: String
) : RecyclerView.ViewHolder(binding.root)
