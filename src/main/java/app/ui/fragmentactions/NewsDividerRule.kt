package app.ui.fragmentactions

import decoration.DividerItemDecoration
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.news.LocalFragment

/**
 * Draws a divider unless the news item at the position says otherwise.
 */
class NewsDividerRule(private val fragment: LocalFragment) :
    DividerItemDecoration.DividerDrawListener {
    override fun shouldDrawDivider(position: Int): Boolean {
        // A null anywhere in the lookup chain defaults to drawing the divider.
        return (fragment.adapter?.currentList?.get(position) as NewsModel?)?.checkDrawDivider() ?: true
    }
}
