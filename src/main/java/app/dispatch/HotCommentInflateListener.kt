/*
 * Binds the hot comment layout that a ViewStub inflates to the InteractionHotCommentView passed
 * in. It looks up six children in a fixed order, stops at the first one missing, and throws with
 * that child's resource name. When all six are found, it stores a HotCommentBinding on the view
 * and sends clicks on the comment text to ActionDispatcher2 with kind 1.
 */
package app.dispatch

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.util2.ViewUtils
import app.ui.callbacks.ActionDispatcher2
import app.resources.ResourceIds
import app.ui.binding.HotCommentBinding
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.interaction.InteractionHotCommentView

class HotCommentInflateListener(val hotCommentView: InteractionHotCommentView) : ViewStub.OnInflateListener {

    // Binds the inflated hot comment layout; reports the first missing child view.
    override fun onInflate(stub: ViewStub, view: View) {
        // id is reassigned before each lookup, so when a lookup returns null, id still holds that
        // child's id for the message below.
        var id = ResourceIds.avatar
        val avatarView = ViewBindings.findChildViewById<AvatarView>(view, id)
        if (avatarView != null) {
            id = ResourceIds.info
            // The info container is only checked for presence and is not kept in the binding.
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                id = ResourceIds.time
                val timeText = ViewBindings.findChildViewById<TextView>(view, id)
                if (timeText != null) {
                    id = ResourceIds.tv_comment
                    val commentText = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (commentText != null) {
                        id = ResourceIds.tv_me
                        val meText = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (meText != null) {
                            id = ResourceIds.tv_name
                            val nameText = ViewBindings.findChildViewById<TextView>(view, id)
                            if (nameText != null) {
                                // The inflated root must be a LinearLayout, or this cast throws.
                                hotCommentView.hotCommentBinding = HotCommentBinding(
                                    view as LinearLayout, avatarView, timeText, commentText, meText, nameText
                                )
                                ViewUtils.setOnClick(commentText, action = ActionDispatcher2(hotCommentView, 1))
                                // Returning here skips the exception, which is reached only when
                                // some lookup failed.
                                return
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }
}
