package app.actions

import androidx.fragment.app.Fragment
import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import request.collectAll

/** A list's next page, by kind (8: the comment list's, FragmentActionHandler's paging listener). */
class AdapterFactory(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        8 -> (target as CommentListFragment).loadComments()
        else -> Unit
    }

    /** The earthquake news a page shows, a page at a time (the next page's token in the params). */
    class NewsRequester(val fragment: Fragment) {
        suspend fun requestAllNewsData(params: HashMap<String, Any>): PageResponse<News>? =
            collectAll(UserServiceHolder) { it.getJpEarthquakeNews(params) }.response?.data
    }

    companion object {
        /** The news requester of an earthquake's page (EarthquakeInfoFragment). */
        fun create(fragment: Fragment) = NewsRequester(fragment)
    }
}
