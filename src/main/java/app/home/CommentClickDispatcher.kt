package app.home

import android.view.View
import app.ui.CommentView

/**
 * CommentView's comment-button click (kind 2): hands the clicked view to the view's
 * onActionComment callback; without one the click does nothing.
 */
class CommentClickDispatcher(private val target: Any?, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        when (kind) {
            2 -> (target as CommentView).onActionComment?.invoke(view)
        }
        return Unit
    }
}
