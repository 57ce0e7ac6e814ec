package app.adapter.holder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import callback.DiscoveryFollowListener
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.LinearCardBinding
import com.gallatra.android.novanews.model.NewsMediaV2

class MediaFollowViewHolder(
    val context: Context,
    val binding: LinearCardBinding,
    val onClickListener: DiscoveryFollowListener
) : RecyclerView.ViewHolder(binding.root) {
    var media: NewsMediaV2? = null

    fun bind(media: NewsMediaV2) {
        this.media = media
        // Only a status of exactly 1 means followed. Selected state and label are set from the
        // same flag, so they never disagree.
        val followed: Boolean = media.getFollowStatus() == 1
        binding.firstText.setSelected(followed)
        binding.firstText.setText(if (followed) context.getString(StringRes.App_Following) else context.getString(StringRes.App_Common_Follow))
    }

    /** The row tapped (MediaListAdapter): the listener gets the media with 0 (LambdaDispatcher 15). */
    fun onMediaClick() = app.ui.action.LambdaDispatcher(this, 15).invoke(binding.root)

    /** The follow button tapped: the listener gets the media with 1 (EventDispatcher's last type). */
    fun onFollowClick() = app.home.EventDispatcher(this, 6).invoke(binding.firstText)
}
