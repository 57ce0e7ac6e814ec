package app.ui.fragmentactions

import android.os.Handler
import android.os.Message
import android.view.View
import app.home.NewsViewModel
import app.ui.binding.NewsBinding
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment

/**
 * Drains the pending refresh queue of [NorDailyFragment], one refresh at a time.
 */
class PendingRefreshHandler(private val fragment: NorDailyFragment) : Handler.Callback {
    /**
     * The resumed flag marks a refresh in progress: it is set true here when a refresh starts.
     */
    override fun handleMessage(message: Message): Boolean {
        val resumed = fragment.resumed
        val refreshHandler = fragment.refreshHandler
        if (resumed) {
            // A refresh is still running: check again later
            refreshHandler.removeMessages(1)
            // removeMessages first keeps at most one pending message with what 1, which is
            // rechecked every 50 ms.
            refreshHandler.sendEmptyMessageDelayed(1, 50L)
            return false
        }
        // Each message takes at most one queued entry. An empty queue schedules nothing more,
        // which ends the loop.
        if (null != fragment.pendingRefreshes.poll()) {
            fragment.emptyView?.setVisibility(View.GONE)
            fragment.resumed = true
            // The list is emptied before the new load so old items are not shown alongside the
            // fresh results.
            fragment.adapter?.submitData(ArrayList<Any?>())
            val viewModel: NewsViewModel = fragment.viewModel
            viewModel.isFirstRecommendLoad = true
            (fragment.binding as NewsBinding?)?.swipeRefresh?.isRefreshing = true
            fragment.task?.execute()
            val str = fragment.dailyTime
            viewModel.loadRecommendNews(fragment.dailyIndex, 0, str)
            refreshHandler.removeMessages(1)
            refreshHandler.sendEmptyMessageDelayed(1, 50L)
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }
}

/** The day history's paging listener and its feed's rows, under the names this handler uses. */
private val NorDailyFragment.task get() = scrollTracker

private fun app.adapter.NewsFeedAdapter.submitData(list: List<Any?>) = setData(list)
