/*
 * Animator listener for an ExpandableTextView height animation. At start it records the expanded
 * state and shows the full text; at end it shows the collapsed or full text and returns the height
 * to WRAP_CONTENT.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

import com.gallatra.android.novanews.widget.ExpandableTextView

/**
 * 设置展开的高度,收缩回去动画的效果,
 * @param expandableTextView ExpandableTextView
 */
class ExpandableTextAnimatorListener(
    private val expandableTextView: ExpandableTextView
) : AnimatorListenerAdapter() {
    
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // 动画结束后设置文本
        expandableTextView.text = if (expandableTextView.collapsed) expandableTextView.collapsedText else expandableTextView.originalText
        // 重置 layoutParams
        val layoutParams = expandableTextView.layoutParams
        // Whatever height the animation left is replaced by WRAP_CONTENT, and assigning the params
        // back requests a new layout so the change takes effect.
        expandableTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        expandableTextView.layoutParams = layoutParams
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        expandableTextView.expanded = !expandableTextView.collapsed
        val originalText = expandableTextView.originalText
        expandableTextView.text = originalText
    }
}
