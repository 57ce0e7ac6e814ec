/*
 * Drains the local fragment's queue of pending refreshes one at a time, rechecking through handler
 * message 1 every 50 ms while the fragment's hasMoreData flag is set.
 */
package app.news.home

import app.ui.binding.LocalBinding

import android.os.Handler
import android.os.Message
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment

class LocalRefreshHandler(private val fragment: NorLocalFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val n = fragment
        if (n.hasMoreData) {
            // A load is still running: check again shortly
            n.handler.removeMessages(1)
            n.handler.sendEmptyMessageDelayed(1, 50L)
        } else {
            val head = n.pendingRefreshes.poll()
            if (head != null) {
                // Setting the flag before reloading makes the next check wait, so another queued
                // refresh starts only once something clears it.
                n.hasMoreData = true
                (n.binding as LocalBinding?)?.swipeRefresh?.isRefreshing = true
                n.loadTask?.cancel()
                val cityId = n.cityId
                val cityName = n.cityName
                n.viewModel.loadNews(0, cityId, cityName)
                n.handler.removeMessages(1)
                n.handler.sendEmptyMessageDelayed(1, 50L)
            }
        }
        return false
    }
}
