package app.popup

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * RecommendNewsPop's touch interceptor: a touch lifted outside the popup closes it and goes on to
 * [anchor], moved down by the status bar as the page beneath sees it.
 */
class TouchInterceptor(private val pop: RecommendNewsPop, private val anchor: View) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP || Rect(0, 0, pop.width, pop.height).contains(event.x.toInt(), event.y.toInt())) {
            return false
        }
        pop.dismiss()
        return anchor.dispatchTouchEvent(RecommendNewsPop.addStatusBarOffset(event))
    }
}
