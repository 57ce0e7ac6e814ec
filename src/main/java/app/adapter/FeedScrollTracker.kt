/*
 * Reports which news items a feed list shows once the user stops scrolling. When the RecyclerView
 * goes idle under a LinearLayoutManager and fromTag is one of the feed tags, it walks the visible
 * adapter positions. It keeps the rows whose view passes ViewUtils.isVisibleOnScreen and pulls
 * News objects from each holder according to its type. Each non-null News becomes a
 * NewsShowEventTask carrying a source label, posted to a main-thread handler that all trackers
 * share. A NewsListViewHolder reports its own visible news instead.
 */
package app.adapter

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.holder.ClickableItemViewHolder
import app.adapter.holder.NewsImageHolder
import app.adapter.holder.NewsItemViewHolder2
import app.adapter.holder.NewsListViewHolder
import app.adapter.holder.NewsTextHolder
import app.adapter.holder.PostViewHolder
import app.news.NewsShowEventTask
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import news.ui.adapter.NewsReadStateViewHolder
import news.ui.adapter.RankedNewsViewHolder

class FeedScrollTracker(val fromTag: String, onLoadMore: () -> Unit): AsyncTask2(fromTag, onLoadMore) {

    companion object {
        /**
         * Kept in the companion, so every tracker instance shares one main-looper handler, and
         * tasks posted here run after the current scroll callback returns.
         */
        val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Only trackers whose fromTag is in this list report visible items; any other tag still gets
     * the superclass scroll handling and nothing more.
     */
    val feedTags = arrayListOf(
        "foryouNews", "localNews", "preferenceNews", "dailyHistoryNews", "topicNews",
        "headLinesNews", "HotNews", "todayNews"
    )

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The superclass runs first for every tag and every state, so its handling does not depend
        // on whether reporting happens.
        super.onScrollStateChanged(recyclerView, newState)
        if (feedTags.contains(fromTag)){
            // Reporting only on SCROLL_STATE_IDLE gives one pass each time scrolling stops,
            // instead of one per drag or fling frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager

                // GridLayoutManager extends LinearLayoutManager, so grids are covered as well;
                // other layout managers report nothing.
                if (layoutManager is LinearLayoutManager){
                    val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition()
                    reportVisibleItems(recyclerView, firstVisibleItemIndex, lastVisibleItemIndex, layoutManager)
                }
            }
        }
    }

    fun reportVisibleItems(
        recyclerView: RecyclerView,
        firstVisibleItemIndex: Int,
        lastVisibleItemIndex: Int,
        layoutManager: LinearLayoutManager
    ) {
        // An inverted range is skipped, and positions without a laid-out view or a bound holder
        // are passed over by the continue statements below.
        if (firstVisibleItemIndex <= lastVisibleItemIndex) {
            for (index in firstVisibleItemIndex..lastVisibleItemIndex) {
                val view = layoutManager.findViewByPosition(index) ?: continue
                val holder = recyclerView.findViewHolderForAdapterPosition(index) ?: continue
                val isVisible = ViewUtils.isVisibleOnScreen(view)
                if (isVisible) {
                    // The source label defaults to feed, and the holder branches override it: for
                    // example, an editor's-choice NewsImageHolder gives feed_edited and a
                    // RankedNewsViewHolder gives top.
                    var from = "feed"
                    val news:List<News?> = when (holder) {
                        is NewsImageHolder -> {
                            if (holder.isEditorChoice) {
                                from = "feed_edited"
                            }
                            listOf(holder.news)
                        }
                        is NewsItemViewHolder2 -> { listOf(holder.news) }
                        is NewsTextHolder -> { listOf(holder.news) }
                        is PostViewHolder -> { listOf(holder.news) }

                        is ClickableItemViewHolder -> {
                            from = "LocalTop"
                            // Only the News entries among the holder's items are kept; other item
                            // types are dropped.
                            holder.items.filterIsInstance<News>()
                        }
                        is RankedNewsViewHolder -> {
                            from = "top"
                            listOf(holder.currentNews)
                        }
                        is NewsReadStateViewHolder -> {
                            from = "top"
                            listOf(holder.currentNews)
                        }
                        is NewsListViewHolder -> {
                            // This holder reports its own visible news, so it returns an empty
                            // list and no task is posted for it here.
                            holder.reportVisibleNews()
                            emptyList()
                        }
                        else -> emptyList()
                    }
                    // Null news are skipped; for example, a ClickableItemViewHolder holding three
                    // News items posts three tasks, each labeled LocalTop.
                    news.forEach {
                        if(it != null){
                            val task = NewsShowEventTask(this, from, it)
                            mainHandler.post(task)
                        }
                    }
                } else {
                    if (holder is NewsListViewHolder) {
                    }
                }

                if(index == lastVisibleItemIndex) break
            }
        }
    }

}
