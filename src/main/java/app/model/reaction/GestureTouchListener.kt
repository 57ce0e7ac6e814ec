/*
 * Forwards every touch on the view to the dialog's gestureDetector and always returns true, which
 * consumes the event so the view's own touch handling never runs.
 */
package app.model.reaction

import android.view.MotionEvent
import android.view.View
import com.gallatra.android.novanews.ui.base.GestureDialogFragment

class GestureTouchListener(val gestureDialog: GestureDialogFragment,
    ) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDialog.gestureDetector.onTouchEvent(event)
        return true
    }
}
