/*
 * Drives a self-rescheduling poll on message 1. While a load is in progress, the check is retried
 * every 50 ms. When the fragment is idle, it takes one queued refresh request, clears the list,
 * shows the refresh indicator and starts a reload. Polling stops once the queue is empty and no
 * load is running.
 */
package app.actions

import android.os.Handler
import android.os.Message
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ListBinding
import app.ui.binding.refreshLayout
import app.adapter.NewsFeedAdapter
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import kotlinx.coroutines.launch
import java.util.ArrayList

/** Polls queued refresh requests, starting a reload when none is running. */
class PollMessageCallback(val fragment: EarthquakeFragment) : Handler.Callback {

    override fun handleMessage(it: Message) = with(fragment) {
        if (isLoading) {
            // Pending copies are removed first, so at most one poll message stays queued.
            pollHandler.removeMessages(1)
            pollHandler.sendEmptyMessageDelayed(1, 50)
        } else if (refreshQueue.poll() != null) {
            if (emptyView != null) emptyView!!.setVisibility(8)
            isLoading = true
            val b = adapter
            if (b != null) {
                b.setList(ArrayList())
            }
            val v2 = binding
            if (v2 != null) {
                (v2 as ListBinding).refreshLayout.isRefreshing = true
            }
            lifecycleScope.launch { requestEarthquakes(true) }
            pollHandler.removeMessages(1)
            pollHandler.sendEmptyMessageDelayed(1, 50)
        }
        // Returning false lets the Handler's own handleMessage run as well.
        false
    }
}

/** The rows replaced by [list] (a refresh clears them first). */
private fun NewsFeedAdapter.setList(list: List<NewsModel>) = submitList(list)
