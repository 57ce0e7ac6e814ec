package scroll

import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment

/** A video grid's scroll listener: once the list stops at its end, the page loads its next videos (loadData). */
class RecyclerViewScrollListener(private val fragment: NewsVideoListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            fragment.loadData()
        }
    }
}
