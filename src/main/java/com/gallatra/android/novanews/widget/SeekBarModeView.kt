/*
 * A SeekBar whose look is switched between three modes, where each mode sets padding, track
 * height, thumb and progress drawable. setSeekBarMode chooses the values and calls setMaxMin to
 * fix the track height. On Android Q and later, setMaxMin uses the public height setters; on
 * earlier versions it writes ProgressBar's private fields by reflection.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.gallatra.android.novanews.R
import analytics.dp
import java.lang.reflect.Field
import ui.ActivityLinkSpan

class SeekBarModeView : SeekBar {
    /**
     * Assigning this directly does not restyle the bar; only setSeekBarMode applies a mode.
     */
    var seekBarModeEnum: ActivityLinkSpan = ActivityLinkSpan.SMALL

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * 修改进度条高度
     */
    private fun setMaxMin(height: Int) {
        // The public maxHeight and minHeight setters exist from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Setting both to the same value pins the height.
            maxHeight = height
            minHeight = height
        } else {
            // A failed reflective lookup or write is printed and ignored, leaving the previous
            // height.
            try {
                val mMaxHeight: Field = ProgressBar::class.java.getDeclaredField("mMaxHeight")
                mMaxHeight.setAccessible(true)
                mMaxHeight.set(this, height)

                val mMinHeight: Field = ProgressBar::class.java.getDeclaredField("mMinHeight")
                mMinHeight.setAccessible(true)
                mMinHeight.set(this, height)

                // The fields were written directly, so a layout pass is requested to make the new
                // height take effect.
                requestLayout()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each branch sets padding, height, thumb and progress drawable, so switching modes leaves
     * nothing from the previous mode.
     */
    fun setSeekBarMode( mode: ActivityLinkSpan) {
        seekBarModeEnum = mode
        when (seekBarModeEnum) {
            ActivityLinkSpan.SMALL -> {
                setPadding(0,14.dp.toInt(),0,0)
                setMaxMin(2.dp.toInt())
                thumb = ContextCompat.getDrawable(context,R.drawable.thumb_small_dot)
                progressDrawable = ContextCompat.getDrawable(context,R.drawable.seek_bar_small_style)
            }
            ActivityLinkSpan.NORMAL -> {
                setPadding(0,7.dp.toInt(),0,3.dp.toInt())
                setMaxMin(4.dp.toInt())
                thumb = ContextCompat.getDrawable(context,R.drawable.thumb_normal_dot)
                progressDrawable = ContextCompat.getDrawable(context,R.drawable.seek_bar_style)
            }
            ActivityLinkSpan.LARGEST -> {
                setPadding(0,0,0,0)
                setMaxMin(8.dp.toInt())
                thumb = ContextCompat.getDrawable(context,R.drawable.thumb_large_dot)
                progressDrawable = ContextCompat.getDrawable(context,R.drawable.seek_bar_large_style)
            }
        }
    }
}
