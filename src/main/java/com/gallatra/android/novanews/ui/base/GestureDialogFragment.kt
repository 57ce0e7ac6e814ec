/*
 * Closes a dialog on a downward fling. The detector is built on first use, once the fragment has a
 * context, and the touch listener set on the content view feeds it.
 */
package com.gallatra.android.novanews.ui.base

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import app.model.reaction.GestureTouchListener
import kotlin.math.abs

/** A dialog whose content hands its touches to [gestureDetector]: a downward swipe closes it. */
abstract class GestureDialogFragment : DialogFragment() {

    val gestureDetector by lazy {
        GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event lets the detector see the rest of the gesture; without it,
            // no fling would be reported.
            override fun onDown(e: MotionEvent) = true

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Screen y grows downward, so only a fling faster down than sideways closes the
                // dialog: velocityY 1200 against velocityX 300 closes it, while an upward one is
                // refused.
                if (velocityY <= abs(velocityX)) return false
                // Unlike dismiss, this does not throw when the fragment's state is already saved.
                dismissAllowingStateLoss()
                return true
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnTouchListener(GestureTouchListener(this))
    }
}
