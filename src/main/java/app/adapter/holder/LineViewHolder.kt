/*
 * Binds a line row and sends taps on its root to UiActionHandler, together with this holder and
 * the code 10.
 */
package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.cardnews.CardNewsActionHandler
import app.ui.action.UiActionHandler
import app.ui.binding.LineItemBinding
import app.util2.ViewUtils

class LineViewHolder(
    val binding: LineItemBinding,
    val onClickLister: CardNewsActionHandler
) : RecyclerView.ViewHolder(binding.root) {

    init {
        ViewUtils.setClickListener(binding.root, UiActionHandler(this, 10))
    }
}
