/*
 * Serves the search fragment's refresh queue. While a load runs, it checks again every 50 ms.
 * Otherwise it takes one pending request, clears the list, shows the spinner, resets paging and
 * starts a new search.
 */
package callbacks

import android.os.Handler
import android.os.Message
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment

class SearchNewsHandlerCallback(val fragment: SearchNewsFragment) : Handler.Callback {
  override fun handleMessage(msg: Message): Boolean {
      if (fragment.isLoading) {
        // still loading, check again shortly
        fragment.handler.removeMessages(1)
        fragment.handler.sendEmptyMessageDelayed(1, 50L)
      } else {
        // An empty queue stops the polling, since no new message is sent.
        if (fragment.pendingRefresh.poll() != null) {
          fragment.isLoading = true
          fragment.mAdapter.submitList(ArrayList())
          fragment.isRefresh = true
          fragment.binding?.swipeRefresh?.isRefreshing = true
          fragment.loadMoreHelper?.reset()
          fragment.viewModel().search(fragment.searchKey, true, fragment.searchType)
          fragment.handler.removeMessages(1)
          fragment.handler.sendEmptyMessageDelayed(1, 50L)
        }
      }
    // Returning false lets the Handler's own handleMessage run as well.
    return false
  }
}
