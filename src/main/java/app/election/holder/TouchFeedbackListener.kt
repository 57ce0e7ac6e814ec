package app.election.holder

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * A news row's touch feedback: the row dims while a finger is down on it and comes back when the
 * touch ends. The touch is not consumed, so the row's click still runs. [holder] is the row's
 * holder and [kind] the kind of row.
 */
class TouchFeedbackListener(val holder: Any, val kind: Int) : View.OnTouchListener {
    /** A post row's feedback (PostViewHolder). */
    constructor(holder: Any) : this(holder, 0)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.7f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        return false
    }
}
