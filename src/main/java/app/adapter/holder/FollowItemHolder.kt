/*
 * A list holder for an event row. It keeps a click callback and an event string for the adapter,
 * and redraws its follow toggle whenever the caller passes a new follow state.
 */
package app.adapter.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.EventItemBinding
import com.gallatra.android.novanews.R

class FollowItemHolder(
    val binding: EventItemBinding,
    val onClickLister: (View?, Any?, ClickAction?) -> Unit,
    val event: String
) : RecyclerView.ViewHolder(
    binding.getRoot()
) {
    /**
     * The icon tint is c5 in both branches, so only the icon image and the card background (c5_7
     * when followed, c2 when not) show the state.
     */
    fun updateFollowState(isFollowed: Boolean) {
        val context = binding.getRoot().getContext()
        if (isFollowed) {
            binding.tagToggleIconImg.setImageResource(R.drawable.icon_line_determine)
            binding.tagToggleIconImg.setColorFilter(ContextCompat.getColor(context, R.color.c5))
            binding.tagToggleContainer.setCardBackgroundColor(
                ContextCompat.getColor(context, R.color.c5_7)
            )
        } else {
            binding.tagToggleIconImg.setImageResource(R.drawable.icon_line_add)
            binding.tagToggleIconImg.setColorFilter(ContextCompat.getColor(context, R.color.c5))
            binding.tagToggleContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.c2))
        }
    }
}
