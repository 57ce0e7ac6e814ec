/*
 * Makes a MotionLayout bounce back. When a transition completes at the layout's end state, it
 * posts transitionToStart so the reverse runs after the current completion callback returns.
 * Completions at any other state, and all other transition events, are ignored.
 */
package app.ui

import androidx.constraintlayout.motion.widget.MotionLayout

class MotionEndStateListener : MotionLayout.TransitionListener {
    override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) {}
    override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
    override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    override fun onTransitionCompleted(layout: MotionLayout?, transition: Int) {
        if (layout != null && transition == layout.endState) {
            layout.post {
                layout.transitionToStart()
            }
        }
    }
}
