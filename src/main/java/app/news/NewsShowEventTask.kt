package app.news

import app.adapter.FeedScrollTracker
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent

class NewsShowEventTask(
    @JvmField val param0: Any?,
    @JvmField val param1: Any?,
    @JvmField val param2: Any?,
    @JvmField val taskId: Int = 1
) : Runnable {

    override fun run() {
        // Every id takes the feed branch (id 0 ran only an ad SDK's player internals, left out).
        when (taskId) {
            else -> {
                val newsAdapter = param0 as FeedScrollTracker
                val curTag = newsAdapter.fromTag
                // Unknown or null tags report "other"; two different tags both report
                // "Category_tab".
                val channelName = when (curTag) {
                    "headLinesNews" -> "Latest"
                    "localNews" -> "local"
                    "dailyHistoryNews" -> "Category_tab"
                    "foryouNews" -> "foryou"
                    "HotNews" -> "TopNewsList"
                    "topicNews" -> "Topic"
                    "preferenceNews" -> "Category_tab"
                    else -> "other"
                }

                // The display must be a non-null String, or the cast throws here before any event
                // is sent.
                val display = param1 as String

                val newsData = param2 as News
                RecommendModuleActionEvent.onEvent(
                    channelName,
                    display,
                    "show",
                    newsData
                )
            }
        }
    }
}
