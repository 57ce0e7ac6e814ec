/*
 * Finds the notice list, its pull to refresh and the empty view's stub once, at construction.
 * inflate never attaches the layout to a parent, so the caller places the root itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R

/** fragment_comment_notice: the notices under pull to refresh, and the stub of their empty view. */
class CommentNoticeBinding(root: View) : InflatedBinding(root) {
    val refreshLayout: SwipeRefreshLayout = find(R.id.refresh_layout)
    val list: RecyclerView = find(R.id.list)
    /**
     * Once a ViewStub is inflated it takes itself out of the hierarchy, so this reference then
     * points at a detached stub.
     */
    val viewStub: ViewStub = find(R.id.view_stub)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CommentNoticeBinding =
            CommentNoticeBinding(inflateLayout(inflater, R.layout.fragment_comment_notice, null, false))
    }
}
