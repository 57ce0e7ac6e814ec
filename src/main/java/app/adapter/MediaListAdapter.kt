/*
 * Shows a list of NewsMediaV2 entries, each bound into a MediaFollowViewHolder that reports clicks
 * to the DiscoveryFollowListener. A full bind sets the name and icon, wires the row and follow
 * clicks to the holder and then calls holder.bind. A payload bind calls only holder.bind and
 * leaves the name, icon and click handlers from the earlier full bind. MediaDiffCallback decides
 * which entries count as changed.
 */
package app.adapter

import analytics.handleClick
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.NewsMediaV2
import databinding.ItemSearchMediaBinding
import diff.MediaDiffCallback
import databinding.ivMediaIcon
import databinding.tvFollow
import databinding.tvMedia
import discovery.DiscoveryFollowListener
import app.adapter.holder.MediaFollowViewHolder
import com.gallatra.android.novanews.R.drawable as DrawableRes

class MediaListAdapter(val context: Context, val onClickLister: DiscoveryFollowListener): ListAdapter<NewsMediaV2, MediaFollowViewHolder>(MediaDiffCallback()) {

    override fun onBindViewHolder(holder: MediaFollowViewHolder, position: Int) {
        getItem(position)?.run {
            holder.media = this
            holder.binding.tvMedia.text = this.mediaName
            // Glide shows the placeholder drawable until the icon loads, and it is tied to the
            // image view so that the load follows that view.
            Glide.with(holder.binding.ivMediaIcon).load(this.iconUrl).centerCrop().placeholder(DrawableRes.menu_icon_bg).into(holder.binding.ivMediaIcon)

            holder.binding.root.handleClick { holder.onMediaClick() }
            holder.binding.tvFollow.handleClick { holder.onFollowClick() }
            holder.bind(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaFollowViewHolder {
        // The constructor's context goes to the holder, while inflation uses the parent's context.
        return MediaFollowViewHolder(context,ItemSearchMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClickLister)
    }

    override fun onBindViewHolder(
        holder: MediaFollowViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payload binds skip the name, icon and click wiring, which keep their values from the
        // last full bind of this holder.
        if(payloads.isNotEmpty()) {
            getItem(position)?.run {
                holder.bind(this)
            }
        }
        else {
            onBindViewHolder(holder, position)
        }
    }
}
