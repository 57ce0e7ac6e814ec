package app.raldevik

import com.gallatra.android.novanews.ui.base.NewsListFragment

/** A feed list's new rows are shown: after a pull to refresh the list goes back to its top. */
class WarningCallback(private val refreshed: Boolean, private val fragment: NewsListFragment) : Runnable {
    override fun run() {
        if (refreshed) fragment.recyclerView?.scrollToPosition(0)
    }
}
