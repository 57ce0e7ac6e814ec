package feed

import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VideoPagerAdapter
import app.ui.binding.HomeVideoBinding
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment

/**
 * Posted when a video page is selected: the other pages on screen pause, then the selected one
 * plays (both as the pager adapter's payloads). A Media3 page plays only once its player is
 * ready, so while the page is not laid out yet or its video still loads (and it is still the page
 * shown) the task runs again a moment later.
 */
class PageSelectRunnable(private val fragment: BaseVideoFragment, private val position: Int) : Runnable {
    override fun run() {
        val adapter = fragment.pagerAdapter
        val list = (fragment.binding as? HomeVideoBinding)?.viewPager?.getChildAt(0) as? RecyclerView ?: return
        val holders = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        for (holder in holders) {
            val at = holder.bindingAdapterPosition
            if (at != position && at != RecyclerView.NO_POSITION) adapter.onBindViewHolder(holder, at, mutableListOf(adapter.payloadPause))
        }
        val selected = holders.firstOrNull { it.bindingAdapterPosition == position }
        if (selected != null) {
            adapter.onBindViewHolder(selected, position, mutableListOf(adapter.payloadPlay))
            val player = (selected as? VideoPagerAdapter.ExoViewHolder)?.player
            if (player != null && player.playerError == null && player.playbackState != Player.STATE_READY &&
                player.playbackState != Player.STATE_ENDED && fragment.currentPage == position && fragment.isResumed
            ) {
                list.postDelayed(this, RETRY_MS)
            }
        } else if (position in 0 until adapter.itemCount && fragment.currentPage == position && fragment.isResumed) {
            list.postDelayed(this, RETRY_MS)
        }
    }

    companion object {
        const val RETRY_MS = 200L
    }
}
