/*
 * Handles a LocalFragment Handler message. While the list is busy it re-polls after 50 ms.
 * Otherwise it takes one pending weather refresh and shows a single local top weather item, then
 * queues a committed marker.
 */
package app.ui.fragmentactions

import android.os.Handler
import android.os.Message
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.news.LocalFragment

/**
 * Handler callback: type 0 refreshes the local top item of a [LocalFragment],
 * any other type forwards the message to the wrapped target.
 */
class LocalMessageCallback(
    private val target: Any,
    private val type: Int
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (type) {
            0 -> {
                target as LocalFragment
                // Removing message 1 before resending keeps at most one retry pending, so repeated
                // busy checks collapse into one.
                if (target.isListBusy) {
                    target.refreshHandler.removeMessages(1)
                    target.refreshHandler.sendEmptyMessageDelayed(1, 50)
                } else {
                    target.weatherRefreshQueue.poll()?.let {
                        target.newsAdapter?.run {
                            submitList(
                                listOf<NewsModel>(NewsModel.LocalTopLocationWeatherItem("")),
                                Runnable { target.committedQueue.offer(LocalFragment.LOCAL_TOP_COMMITTED) }
                            )
                        }
                    }
                }
            }
        }
        // Returning false lets the Handler run its own handleMessage for every type.
        return false
    }
}
