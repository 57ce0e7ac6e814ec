/*
 * Shows an intensity and an optional level as one line of white, vertically centred text. The
 * background colour is looked up by the intensity's enum position. setIntensity only forwards to
 * setData.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.gallatra.android.novanews.network.rsp.IntensityEnum

/** An earthquake's seismic intensity badge: the scale's text and the quake's level, tinted from pale to deep red as the scale rises. */
class IntensityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.WHITE)
    }

    fun setData(intensity: IntensityEnum, level: String) {
        // For example, an empty level shows intensity.text alone; otherwise two spaces sit between
        // the scale and the level.
        text = if (level.isEmpty()) intensity.text else "${intensity.text}  $level"
        // Index is the enum ordinal, so it must stay below the table's ten entries: the first
        // constant gets grey, the tenth the darkest red.
        setBackgroundColor(COLORS[intensity.ordinal])
    }

    fun setIntensity(intensity: IntensityEnum, level: String) = setData(intensity, level)

    companion object {
        // Colours are opaque ARGB values; toInt() turns each Long literal into the signed Int that
        // setBackgroundColor takes.
        private val COLORS = intArrayOf(
            0xFF9E9E9E.toInt(), 0xFF64B5F6.toInt(), 0xFF4DB6AC.toInt(), 0xFF81C784.toInt(), 0xFFFBC02D.toInt(),
            0xFFFB8C00.toInt(), 0xFFF4511E.toInt(), 0xFFE53935.toInt(), 0xFFC62828.toInt(), 0xFF8E0000.toInt()
        )
    }
}
