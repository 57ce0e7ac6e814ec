package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CityFollowCallback
import app.ui.binding.SearchHistoryItemBinding

/**
 * 一个一体化点击视图的Holder
 */
class ClickBindingHolder(val binding: SearchHistoryItemBinding, val onClickListener: CityFollowCallback) : RecyclerView.ViewHolder(binding.root) {
    /** A search word of the history was clicked: the listener searches it. */
    fun onKeyClick(key: String) = onClickListener.invoke(itemView, key)
}
