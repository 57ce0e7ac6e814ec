package app.raldevik

import androidx.constraintlayout.motion.widget.MotionLayout
import com.amazon.device.ads.n_2

class MotionEndListener: MotionLayout.h_2 {
    override fun a(i: Int, motionLayout: MotionLayout?) {
        // Acts only when the transition reaches the end state.
        if (motionLayout != null && i == motionLayout.endState) {
            motionLayout.post(n_2(motionLayout, 12))
        }
    }

}
