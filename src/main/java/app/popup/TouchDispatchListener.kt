/*
 * Forwards touches on a PostSuccessTipPop. A touch inside the popup's content bounds goes to the
 * popup root and is consumed, unless the parent is a MainActivity reporting isTabVisible true. Any
 * other touch goes to the NewsDetailActivity or to containerView and is left unconsumed.
 */
package app.popup

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

 class TouchDispatchListener(
    private val host: PostSuccessTipPop,
    private val containerView: View
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val pop = host
        val dispatchView = containerView

        val hitRect = Rect()
        val popBinding = pop.binding
        val parentActivity = pop.activity

        return try {
            // getHitRect fills the content bounds in its parent's coordinates, which are then
            // compared with the event's x and y.
            popBinding.content.getHitRect(hitRect)
            val mainActivityHidden = if (parentActivity is MainActivity) {
                (parentActivity as MainActivity).isTabVisible
            } else {
                false
            }

            // A null event throws here and ends in the catch, which returns false.
            val touchInPopup = hitRect.contains(event!!.x.toInt(), event.y.toInt())
            if (touchInPopup && !mainActivityHidden) {
                popBinding.root.dispatchTouchEvent(event)
                return true
            }

            // Handle related activities and fall back to dispatch view
            if (parentActivity is NewsDetailActivity) {
                // Only the NewsDetailActivity path adjusts the event for the status bar;
                // containerView gets it unchanged.
                val adjusted = PostSuccessTipPop.adjustForStatusBar(event)
                pop.binding.root.context as NewsDetailActivity
                (pop.binding.root.context as NewsDetailActivity).dispatchTouchEvent(adjusted)
                false
            } else {
                dispatchView.dispatchTouchEvent(event)
                false
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            false
        }
    }
}
