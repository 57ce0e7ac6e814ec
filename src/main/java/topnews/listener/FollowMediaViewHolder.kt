/*
 * A view holder that shows its bound item through a nested RecyclerView. The FollowMediaAdapter is
 * built on the first bind and reused after that. Each bind hands the adapter the new item and
 * refreshes the whole list.
 */
package topnews.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FollowMediaAdapter
import app.model.reaction.ClickAction
import app.ui.binding.FollowMediaBinding
import com.gallatra.android.novanews.model.NewsModel
import callback.ClickCallback

class FollowMediaViewHolder(
    val binding: FollowMediaBinding,
    val onClickListener: ClickCallback<View, Any, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {

    var adapter: FollowMediaAdapter? = null

    fun bind(mediaItem: NewsModel.FollowMediaItem) {
        // The adapter is created only once, so a recycled holder keeps its existing adapter and
        // does not attach a new one on every bind.
        if (adapter == null) {
            adapter = FollowMediaAdapter(onClickListener)
            binding.recyclerView.adapter = adapter
        }
        adapter?.run {
            this.mediaItem = mediaItem
            notifyDataSetChanged()
        }
    }
}
