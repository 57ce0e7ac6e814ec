/*
 * Decides for each list position whether a divider is drawn in the follow feed. A missing adapter,
 * list or item means the divider is drawn.
 */
package app.ui.callbacks

import decoration.DividerItemDecoration
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.find.FollowFragment

class FollowDividerCallback(
    private val fragment: FollowFragment
) : DividerItemDecoration.DividerDrawListener {
    override fun shouldDrawDivider(position: Int): Boolean {
        val item = fragment.adapter?.currentList?.get(position) as NewsModel?
        return item?.checkDrawDivider() ?: true
    }
}
