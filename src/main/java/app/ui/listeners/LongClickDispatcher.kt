/*
 * Handles long clicks on two kinds of list rows and always consumes the event. Kind 0 forwards a
 * comment long click as a menu action. Any other kind shows a user-content row's actions: a report
 * dialog for content owned by someone else, or a delete dialog for the current user's own content.
 */
package app.ui.listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import api.UserCenter
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.widget.LikeShareView

class LongClickDispatcher(
    val holder: RecyclerView.ViewHolder,
    val data: Any?,
    val kind: Int,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> (holder as CommentViewHolder).clickListener.invoke(view, data as Comment, ClickAction.CLICK_COMMENT_MENU)
            else -> {
                val news = (holder as UserReactionAndPostFragment.UserContentHolder).news
                if (news != null) {
                    val user = UserCenter.getCurrentUser()
                    // With no signed-in user the id is 0L.
                    val id: Long = if (user != null) user.id else 0L
                    val realPostContent = news.realPostContent
                    val fragment: Fragment = data as UserReactionAndPostFragment
                    // Content of other users can only be reported, own content can be deleted
                    if (realPostContent == null || realPostContent.userId != id) {
                        val realElectionContent = news.realElectionContent
                        if (realElectionContent == null || realElectionContent.userId != id) {
                            LikeShareView.showReportDialog(fragment.context, news, "me")
                            return true
                        }
                    }
                    // The delete dialog shows the post text first, then the election text, and
                    // otherwise an empty string.
                    val content = news.realPostContent?.content ?: news.realElectionContent?.content ?: ""
                    val manager = LikeShareView.findFragmentManager(fragment.context)
                    // Without a fragment manager, no dialog appears, yet the click is still
                    // consumed.
                    if (manager != null) {
                        DelUserContentDialog(news.newsId, news.objType, content).showDialog(manager)
                    }
                }
            }
        }

        return true
    }

}
