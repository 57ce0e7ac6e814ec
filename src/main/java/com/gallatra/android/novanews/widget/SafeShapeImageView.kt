package com.gallatra.android.novanews.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

/**
 * A shaped image of a news page that survives drawing a bitmap that was recycled meanwhile (Glide
 * hands the pool's bitmaps on): that frame is skipped instead of crashing the page.
 */
class SafeShapeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: RuntimeException) {
            // "Canvas: trying to use a recycled bitmap": the next image set draws again.
        }
    }
}
