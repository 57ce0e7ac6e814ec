/*
 * Routes a list item click to one of two screens, picked by kind: 0 casts the held fragment to
 * TodayFragment, and any other value casts it to MyContentLikeNorFragment. The caller passes the
 * clicked view, its data and a type. The type must be a ClickAction for kind 0 and a
 * CommentActions.ContentType otherwise, or the cast throws ClassCastException.
 */
package app.ui.fragmentactions

import app.util2.ViewUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapter.CommentActions
import callback.ClickCallback
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.google.android.material.imageview.ShapeableImageView

class ContentClickHandler(
    @JvmField val fragment: BaseBindingFragment<*>,
    @JvmField val kind: Int,
) : ClickCallback<View, Any, Any, Unit> {
    override fun invoke(
        view: View,
        data: Any,
        type: Any
    ) {
        when (kind) {
            0 -> (fragment as TodayFragment).run {
                val action = type as ClickAction
                // The image loads only when the action, the data class and the view class all
                // match; any other click on this screen is silently ignored.
                if (action == ClickAction.LOAD_CACHE_IMAGE && data is News && view is ShapeableImageView) {
                    ViewUtils.loadCachedImage(view, lifecycleScope, data)
                }
            }
            else -> (fragment as MyContentLikeNorFragment).run {
                val data = data as UserContent
                when (type as CommentActions.ContentType) {
                    // News reactions toggle in place through the presenter, while any other
                    // content opens the replies screen for that comment, passing 0 as the last
                    // argument.
                    CommentActions.ContentType.CONTENT_ITEM -> if (data.isNewsReaction) {
                        presenter().toggleReaction(data.objType, data.newsId)
                    } else {
                        requireActivity().run { startActivity(RepliesListActivity.Launcher.createIntent(this, data.objType, data.newsId, data.commentId, 0)) }
                    }
                    // The like control toggles the reaction whatever the value of isNewsReaction,
                    // unlike CONTENT_ITEM above.
                    CommentActions.ContentType.CONTENT_ITEM_LIKE -> presenter().toggleReaction(data.objType, data.newsId)
                    else -> Unit
                }
            }

        }
    }
}
