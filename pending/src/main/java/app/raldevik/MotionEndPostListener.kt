package app.raldevik

import androidx.activity.j_2
import androidx.constraintlayout.motion.widget.MotionLayout

class MotionEndPostListener: MotionLayout.h_2 {
    override fun a(i: Int, motionLayout: MotionLayout?) {
        // Acts only when the transition reaches the end state.
        if (motionLayout != null && i == motionLayout.endState) {
            motionLayout.post(j_2(motionLayout, 14))
        }
    }

}
