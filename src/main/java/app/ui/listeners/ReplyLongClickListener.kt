/*
 * Forwards a long press on a reply comment to the holder's listener as a menu action and consumes
 * the event.
 */
package app.ui.listeners

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment

class ReplyLongClickListener(
    val host: ReplyCommentViewHolder,
    val holder: ReplyComment
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        host.onClickListener(view, holder, ClickAction.CLICK_COMMENT_MENU)
        return true
    }
}
