/*
 * Animator listener for a CommentView that acts only when an animation ends, restoring the like
 * action and hiding the view's animation overlay.
 */
package app.ui

import android.animation.Animator
import android.view.View

class CommentAnimatorListener(private val commentView: CommentView) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        val binding = commentView.binding
        // 动画结束后恢复点赞按钮并隐藏动画
        if (binding != null) {
            // Skipped when the view has no binding; the overlay is hidden only if lottieView is
            // set.
            binding.actionLike.isEnabled = true
            commentView.lottieView?.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
