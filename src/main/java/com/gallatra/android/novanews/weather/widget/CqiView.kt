package com.gallatra.android.novanews.weather.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.gallatra.android.novanews.R

/**
 * The air quality bar of the weather page: once it has a value, [progress] (0 to 1) of the bar is
 * filled in [progressColor]; the index is capped at [maxValue], its first colour band spans [firstLevelRange].
 */
class CqiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var maxValue = 300
    val firstLevelRange = 50f
    var progress = 0f
    var progressColor = ContextCompat.getColor(context, R.color.c5)
    var hasValue = false
    var hasProgress = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        if (!hasValue) return
        val radius = height / 2f
        paint.color = ContextCompat.getColor(context, R.color.c3)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
        if (!hasProgress) return
        paint.color = progressColor
        canvas.drawRoundRect(0f, 0f, width * progress.coerceIn(0f, 1f), height.toFloat(), radius, radius, paint)
    }
}
