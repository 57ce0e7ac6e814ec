package feed

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeVideoBinding
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment

/**
 * Posted when a video page is selected: the other pages on screen pause, then the selected one
 * plays (both as the pager adapter's payloads); a page not laid out yet gets its play payload
 * when it binds.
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
        } else if (position in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(position, adapter.payloadPlay)
        }
    }
}
