/*
 * Handles a click on a reply. When NewsFilter.isBlockedUser is true for reply.referUserId and
 * replying is not allowed, it shows a tip popup under the reply text, wired to
 * BlockCommentClickAction.
 */
package app.ui.listeners

import android.view.View
import app.util2.NewsFilter
import androidx.fragment.app.FragmentActivity
import app.popup.ShowBlackContentTipPop
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment

class ReplyClickListener(
    val reply: ReplyComment,
    val allowReply: Boolean,
    val viewHolder: ReplyCommentViewHolder
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        val view = it as View
        val reply = this.reply

        // Clicks that are not intercepted do nothing here.
        val intercept: Boolean = NewsFilter.isBlockedUser(reply.referUserId) && !this.allowReply
        val viewHolder = this.viewHolder
        if (intercept) {
            val context = viewHolder.binding.contentText.context
            var activity: FragmentActivity? = null
            // The popup needs a FragmentActivity; with any other context type the click has no
            // effect.
            if (context is FragmentActivity) {
                activity = context
            }
            if (activity != null) {
                val anchor = viewHolder.binding.contentText
                val clickAction = BlockCommentClickAction(viewHolder, view, reply)
                val createPopup = ShowBlackContentTipPop(activity)
                createPopup.clickAction = clickAction
                createPopup.showAsDropDown(anchor)
            }
        }

    }
}
