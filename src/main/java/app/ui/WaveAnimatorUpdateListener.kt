package app.ui

import android.animation.ValueAnimator
import com.gallatra.android.novanews.widget.WaveTextView

/** Moves character [index] of [view] to the animator's offset and redraws the text. */
class WaveAnimatorUpdateListener(
    private val view: WaveTextView,
    private val index: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.offsets[index] = animation.animatedValue as Float
        view.invalidate()
    }
}
