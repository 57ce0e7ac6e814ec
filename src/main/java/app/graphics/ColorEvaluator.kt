package app.graphics

import android.animation.ArgbEvaluator

/** Colours between two colours, as a progress bar shades its level. */
object ColorEvaluator {
    private val argb = ArgbEvaluator()

    /** The colour at [fraction] (0 to 1) of the way from [startColor] to [endColor]. */
    fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int = argb.evaluate(fraction, startColor, endColor) as Int
}
