/*
 * Transition listener that acts only when a transition completes; the started, change and trigger
 * callbacks do nothing.
 */
package app.raldevik

import androidx.activity.j_2
import androidx.constraintlayout.motion.widget.MotionLayout

class MotionEndPostListener: MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, i: Int) {
        // When the layout reaches its end state, a j_2 built from the layout and 14 is posted to
        // the layout, so it runs after this callback returns.
        if (motionLayout != null && i == motionLayout.endState) {
            motionLayout.post(j_2(motionLayout, 14))
        }
    }

}
