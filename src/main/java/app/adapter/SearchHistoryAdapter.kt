/*
 * Shows stored search keywords as rows, and a click on a row hands its keyword to the holder's
 * onKeyClick. keywords is public and filled from outside, histories is another name for the same
 * list, and nothing here notifies the adapter of changes.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.holder.ClickBindingHolder
import app.callbacks.CityFollowCallback
import app.ui.binding.SearchHistoryItemBinding
import app.util2.setOnSingleClick

class SearchHistoryAdapter(private val onClickListener: CityFollowCallback): RecyclerView.Adapter<ClickBindingHolder>() {
    val keywords = ArrayList<String>()

    override fun getItemCount(): Int {
        return keywords.size
    }

    override fun onBindViewHolder(holder: ClickBindingHolder, position: Int) {
        val key = keywords[position]
        holder.binding.tvKey.text = key
        // The listener captures this bind's keyword, and each rebind replaces it, so a recycled
        // row always reports the keyword it now shows.
        holder.binding.tvKey.setOnSingleClick { holder.onKeyClick(key) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickBindingHolder {
        val binding = SearchHistoryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // All rows share the one CityFollowCallback given to the adapter.
        return ClickBindingHolder(binding, onClickListener)
    }

    /** The stored words under the name that CallbackDispatcher2 19 refills them by. */
    val histories get() = keywords
}
