/*
 * Decides for each adapter position whether the headlines list draws a divider. The item at that
 * position in the HeadlinesFragment's feed adapter makes the decision.
 */
package app.ui.fragmentactions

import decoration.DividerItemDecoration
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment

class DividerDrawCallback(
    private val fragment: HeadlinesFragment
) : DividerItemDecoration.DividerDrawListener {
    override fun shouldDrawDivider(pos: Int): Boolean {
        // If there is no adapter, list or item, the divider is drawn.
        val newsItem = fragment.newsAdapter?.currentList?.get(pos) as NewsModel?
        return newsItem?.checkDrawDivider() ?: true
    }
}

/** The headlines' feed under the name this callback reads it by. */
private val HeadlinesFragment.newsAdapter get() = feedAdapter
