/*
 * Wraps an EventItemBinding's root as a RecyclerView row, keeps its click callback and an event
 * string, and draws the row's toggle as selected or not. The follow extensions in this package
 * read the event string and open the extra notice dialog only when it equals "NewsDetail".
 */
package app.adapter.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.EventItemBinding
import callback.ClickCallback
import com.gallatra.android.novanews.R

class ToggleViewHolder(val binding: EventItemBinding,
                       val onClickLister: ClickCallback<View, Any?, ClickAction, Unit>,
                       val event: String
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both branches apply the same c5 tint, so only the icon and the card colour (c5_7 when
     * selected, c2 otherwise) change. Each call sets all three, so a recycled row keeps no earlier
     * look.
     */
    fun setSelectedState(isSelected: Boolean) {
        if (isSelected) {
            binding.tagToggleIconImg.setImageResource(R.drawable.icon_line_determine)
            binding.tagToggleIconImg.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.c5))
            binding.tagToggleContainer.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.c5_7))
        } else {
            binding.tagToggleIconImg.setImageResource(R.drawable.icon_line_add)
            binding.tagToggleIconImg.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.c5))
            binding.tagToggleContainer.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.c2))
        }
    }
}
