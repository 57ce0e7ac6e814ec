/*
 * Hosts a nested shorts list and reports each news item visible in it once scrolling comes to
 * rest. The scroll listener added in init calls reportVisibleNews on idle; that method walks the
 * visible positions, keeps rows on screen that are ArticleViewHolders with a bound News, and posts
 * one DispatchRunnable per item to the list.
 */
package app.adapter.holder

import app.util2.ViewUtils.isVisibleOnScreen
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.DispatchRunnable
import app.model.reaction.ClickAction
import app.ui.binding.ShortsVideoBinding
import com.gallatra.android.novanews.model.News

class NewsListViewHolder(
    val context: Context,
    val binding: ShortsVideoBinding,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val from: String) : RecyclerView.ViewHolder(binding.root) {
    /** The page the shorts row shows on (ForYou, Local, NewsDetail), as its events name it. */
    val pageName: String get() = from


    init {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A report fires on every stop, so an item still on screen is reported again after
                // each scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleNews()
                }
            }
        })
    }

    fun reportVisibleNews() {
        val layoutManager = binding.recyclerView.layoutManager
        // Works only with a LinearLayoutManager; any other layout manager reports nothing.
        if (layoutManager is LinearLayoutManager) {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            if (first <= last) {
                // With first 2 and last 4, positions 2, 3 and 4 are checked.
                for (i in first..last) {
                    val view = layoutManager.findViewByPosition(i)
                    if (view != null) {
                        val holder = binding.recyclerView.findViewHolderForAdapterPosition(i)
                        if (holder != null && isVisibleOnScreen(view)) {
                            // Other holder types, and ArticleViewHolders whose news is still null,
                            // yield nothing.
                            val news: List<News?> = if (holder is ArticleViewHolder) {
                                listOf(holder.news)
                            } else {
                                emptyList()
                            }
                            news.forEach {
                                if (it != null) {
                                    // Each report is posted to run later on the list's thread,
                                    // built with kind 10, this holder and the item.
                                    binding.recyclerView.post(DispatchRunnable(10, this@NewsListViewHolder, it))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
