/*
 * Positions run as the discover cell at 0, the sources at 1 to n, then the optional last cell. The
 * layout id serves as the view type, so creation inflates it directly. Clicks reach the callback
 * with the adapter itself as data for the two fixed cells and with the source for each source
 * cell. mediaItem is read on every count and bind, so a change shows only once the adapter is
 * notified.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.resources.LayoutIds
import callback.ClickCallback
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.NewsModel

/**
 * The follow feed's row of followed sources: first a way to discover more (FIND_MORE_MEDIA), then
 * each source (FOLLOW_MEDIA_ITEM), then "more" (FOLLOW_MEDIA_MORE) when the user follows more than
 * the row shows.
 */
class FollowMediaAdapter(private val onClickListener: ClickCallback<View, Any, ClickAction, Unit>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mediaItem: NewsModel.FollowMediaItem? = null

    private val medias get() = mediaItem?.list.orEmpty()
    /**
     * total counts every followed source; with a total of 12 and 8 listed, the more cell is added.
     * A null item counts as total 0, so it never adds one.
     */
    private val hasMore get() = (mediaItem?.total ?: 0) > medias.size

    /**
     * For example, 8 sources with more gives 1 + 8 + 1 = 10 cells; with no item, only the discover
     * cell is left.
     */
    override fun getItemCount(): Int = 1 + medias.size + if (hasMore) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> LayoutIds.item_follow_top_media_discover
        // Any position past the last source falls through to the more cell's layout.
        position <= medias.size -> LayoutIds.item_follow_top_media
        else -> LayoutIds.item_follow_top_media_last
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            LayoutIds.item_follow_top_media_discover -> view.setOnClickListener { onClickListener(it, this, ClickAction.FIND_MORE_MEDIA) }
            LayoutIds.item_follow_top_media_last -> view.setOnClickListener { onClickListener(it, this, ClickAction.FOLLOW_MEDIA_MORE) }
            else -> {
                // Position 1 maps to medias[0], skipping the discover cell.
                val media = medias[position - 1]
                view.findViewById<TextView>(R.id.tv_name)?.text = media.mediaName
                view.findViewById<ImageView>(R.id.iv_icon)?.let { Glide.with(it).load(media.iconUrl).into(it) }
                view.setOnClickListener { onClickListener(it, media, ClickAction.FOLLOW_MEDIA_ITEM) }
            }
        }
    }
}
