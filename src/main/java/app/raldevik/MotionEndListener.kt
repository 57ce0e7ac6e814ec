/*
 * Transition listener that acts only when a transition completes; the started, change and trigger
 * callbacks do nothing.
 */
package app.raldevik

import androidx.constraintlayout.motion.widget.MotionLayout
import com.amazon.device.ads.n_2

class MotionEndListener: MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, i: Int) {
        // When the layout reaches its end state, an n_2 built from the layout and 12 is posted to
        // the layout, so it runs after this callback returns.
        if (motionLayout != null && i == motionLayout.endState) {
            motionLayout.post(n_2(motionLayout, 12))
        }
    }

}
