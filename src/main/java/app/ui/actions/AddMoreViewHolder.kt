package app.ui.actions

import androidx.recyclerview.widget.RecyclerView
import app.news.home.NewsItemActionHandler
import app.ui.binding.AddNewsDeskWidgetBinding
import app.util2.ViewUtils

class AddMoreViewHolder(
    val binding: AddNewsDeskWidgetBinding,
    val onClickListener:
    NewsItemActionHandler
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Listeners are set once per holder, not per bind. Both the add and more buttons lead to the
     * same handler.
     */
    init {
        ViewUtils.setClickListener(binding.tvAdd) {
            onClickListener.onAddDeskClicked()
        }
        ViewUtils.setClickListener(binding.tvMore) {
            onClickListener.onAddDeskClicked()
        }
    }

}

/** The detail's widget tip row under the names its add button's action reads it by (ActionLambda). */
typealias WidgetTipViewHolder = AddMoreViewHolder

val AddMoreViewHolder.onItemAction: NewsItemActionHandler get() = onClickListener
