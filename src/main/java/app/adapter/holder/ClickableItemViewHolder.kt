/*
 * Holds a clickable feed row's binding, its click and image-failure callbacks, and a mutable list
 * of items. newsList returns that same list, so a change made through either name is seen through
 * both.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ClickableItemBinding2
import callback.ClickCallback
import java.util.ArrayList

class ClickableItemViewHolder(
    val binding: ClickableItemBinding2,
    val onClickLister: ClickCallback<View, Any, ClickAction?, Unit>,
    val onFailLoadImage: ClickCallback<View, Any, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {

    val items = ArrayList<Any>()

    /** The top news shown, as NewsFeedAdapter names the holder's items. */
    val newsList: ArrayList<Any> get() = items
}
