package diff

import androidx.recyclerview.widget.DiffUtil
import com.gallatra.android.novanews.model.NewsMediaV2

/** The search page's media rows (MediaListAdapter): a row is the same row by its media id; the follow status is read in place. */
class MediaDiffCallback : DiffUtil.ItemCallback<NewsMediaV2>() {
    override fun areItemsTheSame(oldItem: NewsMediaV2, newItem: NewsMediaV2): Boolean = oldItem.mediaId == newItem.mediaId

    override fun areContentsTheSame(oldItem: NewsMediaV2, newItem: NewsMediaV2): Boolean =
        oldItem.mediaName == newItem.mediaName && oldItem.iconUrl == newItem.iconUrl && oldItem.followStatus == newItem.followStatus
}
