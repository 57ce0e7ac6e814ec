/*
 * Serves queued refresh requests for the follow tab one at a time from the fragment's Handler,
 * which must route what=1 messages here. While a load runs, and right after one starts, message 1
 * is reposted 50 ms later, so polling stops only when the queue is empty and nothing is loading.
 */
package app.ui.callbacks

import android.os.Handler
import android.os.Message
import com.gallatra.android.novanews.ui.home.find.FollowFragment

class FollowFragmentHandler(
    val fragment: FollowFragment
) : Handler.Callback {

    override fun handleMessage(it: Message): Boolean {
        if (fragment.isLoading) {
            fragment.handler.apply {
                // Removing first keeps at most one retry pending.
                removeMessages(1)

                sendEmptyMessageDelayed(1, 50)

            }

            // Returning false lets the Handler's own handleMessage also see the message.
            return false
        }
        val data = fragment.pendingQueue.poll()

        if (data != null) {
            fragment.isLoading = true

            // A refresh empties the list, shows the spinner and reloads from page 1.
            fragment.adapter?.submitItems(mutableListOf())
            fragment.viewModel.isRefreshing = true
            fragment.binding?.swipeRefresh?.isRefreshing = true
            fragment.page = 1
            fragment.viewModel.loadPage(fragment.page)


            fragment.handler.apply {
                removeMessages(1)

                sendEmptyMessageDelayed(1, 50)

            }
        }


        return false
    }
}

/** The feed's rows replaced, as the follow tab's refresh empties them. */
internal fun app.adapter.NewsFeedAdapter.submitItems(items: MutableList<com.gallatra.android.novanews.model.NewsModel>) = submitList(items)
