package feed

import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.topic.TopicFragment
import decoration.DividerItemDecoration

/** The topic page's divider rule: a line only between two news rows (none at an ad or the footer). */
class TopicDividerFilter(val fragment: TopicFragment) : DividerItemDecoration.DividerDrawListener {
    override fun shouldDrawDivider(position: Int): Boolean {
        val rows = fragment.feedAdapter?.currentList ?: return false
        return rows.getOrNull(position) is NewsModel.CommonNewsItem && rows.getOrNull(position + 1) is NewsModel.CommonNewsItem
    }
}
