package app.news

import app.adapter.FeedScrollTracker
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.maticoo.sdk.video.exo.M
import com.maticoo.sdk.video.exo.audio.w_2
import com.maticoo.sdk.video.exo.decoder.k_2
import kotlin.jvm.internal.Ref

class NewsShowEventTask(
    @JvmField val param0: Any?,
    @JvmField val param1: Any?,
    @JvmField val param2: Any?,
    @JvmField val taskId: Int
) : Runnable {

    override fun run() {
        // Only taskId 0 is special; every other id takes the feed branch and expects the other
        // three parameter types.
        when (taskId) {
            0 -> {
                val currentFormat = param1 as M
                val evaluation = param2 as k_2
                val listener = param0 as w_2
                listener.b(currentFormat, evaluation)
            }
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

                val recordData = param1 as Ref.ObjectRef<*>
                // element must be a non-null String, or the cast throws here before any event is
                // sent.
                val display = recordData.element as String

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
