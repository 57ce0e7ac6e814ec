package app.ui

import androidx.constraintlayout.motion.widget.MotionLayout

class MotionEndStateListener : MotionLayout.h_2 {
    override fun a(transition: Int, layout: MotionLayout?) {
        // When the reported id equals the end state, the layout goes back to start. The call is
        // posted so it runs after this callback returns.
        if (layout != null && transition == layout.endState) {
            layout.post {
                layout.transitionToStart()
            }
        }
    }
}
