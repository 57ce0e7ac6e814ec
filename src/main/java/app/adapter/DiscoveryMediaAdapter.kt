/*
 * Shows media sources as rows with a name, an icon and a follow button, where any entry in the
 * list may be null. A null entry gets a blanked row: text, icon, background, description and both
 * click listeners are cleared so a recycled row shows nothing of the source it last held. A real
 * entry gets its name, an icon loaded over a background picked from its id, a row tap through
 * ViewActionHandler kind 7, and a follow tap through MediaFollowClickHandler, which gets the
 * follow state read at bind time.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import app.util2.NewsTextUtils
import analytics.setClickListener
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewActionHandler
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ItemDiscoveryMediaBinding
import callback.DiscoveryClickListener
import callback.DiscoveryFollowListener
import com.gallatra.android.novanews.model.NewsMediaV2

class DiscoveryMediaAdapter(
    private val onClickListener: DiscoveryClickListener,
    private val onFollowListener: DiscoveryFollowListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by callers, who must notify the adapter themselves after changing it; a null slot
     * still counts in getItemCount and is drawn as a blank row.
     */
    val mediaItems = ArrayList<NewsMediaV2?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemDiscoveryMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaViewHolder(binding, onClickListener, onFollowListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns MediaViewHolder, so this check only narrows the
        // declared wider holder type.
        if (holder !is MediaViewHolder) return
        val binding = holder.binding
        val media = mediaItems[position]
        if (media == null) {
            binding.tvMedia.text = null
            // Clearing through Glide cancels any load still running for this view, so an image
            // requested for the row's previous source cannot arrive later and show in the blank
            // row.
            Glide.with(binding.ivMediaIcon).clear(binding.ivMediaIcon)
            binding.ivMediaIcon.background = null
            binding.ivMediaIcon.contentDescription = null
            binding.root.setOnClickListener(null)
            binding.tvFollow.setOnClickListener(null)
            return
        }
        binding.tvMedia.text = media.mediaName
        binding.ivMediaIcon.load(
            NewsTextUtils.bgHeaderResFor(media.mediaId),
            media.iconUrl,
            20f,
            media.mediaName
        )
        binding.root.setClickListener(ViewActionHandler(7, holder, media))
        // Only a status of exactly 1 counts as followed; 0 or any other value shows the Follow
        // label.
        val isFollow = media.followStatus == 1
        holder.updateFollowState(isFollow)
        // The handler keeps the isFollow read at this bind, so a tap sees the state from the last
        // bind, not any change made since.
        binding.tvFollow.setClickListener(MediaFollowClickHandler(media, holder, isFollow))
    }

    override fun getItemCount(): Int = mediaItems.size
    inner class MediaViewHolder(
        val binding: ItemDiscoveryMediaBinding,
        val onClickListener: DiscoveryClickListener,
        val onFollowListener: DiscoveryFollowListener
    ) : RecyclerView.ViewHolder(binding.root) {
        /** The row's tap, as the row click handler (ViewActionHandler kind 7) names it. */
        val onItemClick get() = onClickListener

        /**
         * isSelected lets a state-based drawable or colour on the button follow the same flag that
         * picks the label.
         */
        fun updateFollowState(isFollow: Boolean) {
            binding.tvFollow.isSelected = isFollow
            binding.tvFollow.text = if (isFollow) {
                binding.tvFollow.context.getString(StringRes.App_Following)
            } else {
                binding.tvFollow.context.getString(StringRes.App_Common_Follow)
            }
        }
    }
}

/** A source's icon: its picture over a colour of its own, which stays while it loads or when it has none. */
private fun ImageView.load(bgRes: Int, url: String?, cornerDp: Float, name: String?) {
    // The background is set before the load starts, so the source's colour shows while Glide loads
    // and stays when url is null.
    setBackgroundResource(bgRes)
    contentDescription = name
    Glide.with(this).load(url).into(this)
}

/**
 * Widens the Int media id so the Long overload of bgHeaderResFor is the one called.
 */
private fun NewsTextUtils.bgHeaderResFor(value: Int) = bgHeaderResFor(value.toLong())
