/*
 * Text view whose characters move in a wave. The constructor builds one infinitely repeating
 * ValueAnimator per character and hands each one this view and that character's index through
 * WaveAnimatorUpdateListener. onDraw paints the characters one by one, each shifted vertically by
 * its entry in offsets. Animators start at construction, are started again on attach if not
 * running and are cancelled on detach.
 */
package com.gallatra.android.novanews.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.WaveAnimatorUpdateListener

class WaveTextView: AppCompatTextView {


    /**
     * Sized to the text present at construction; onDraw uses DEFAULT_OFFSET for any index past its
     * end.
     */
    val offsets = ArrayList<Float>()
    val animators = ArrayList<ValueAnimator>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        for (i in 0 until text.length) {
            offsets.add(DEFAULT_OFFSET.toFloat())
        }
        for ((i,c) in text.withIndex()) {
            // Keyframes of one cycle: only the step matching this character's index is raised
            val floatRes = ArrayList<Float>().also {
                it.add(DEFAULT_OFFSET.toFloat())
                for (j in 0..text.length) {
                    if (i == j) {
                        it.add(DEFAULT_OFFSET.toFloat() - 20)
                    } else {
                        it.add(DEFAULT_OFFSET.toFloat())
                    }
                }
            }.toFloatArray()
            ValueAnimator.ofFloat(* floatRes).run {
                duration = (text.length - 1) * 200L
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener(WaveAnimatorUpdateListener(this@WaveTextView,i))
                animators.add(this)
                start()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animators.forEach { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
    }

    override fun onDraw(canvas: Canvas) {
        // Skips super.onDraw and draws each character at the baseline plus its offset, advancing x
        // by the character's measured width on one line.
        paint.color = textColors.defaultColor
        val text = text.toString()
        var x = paddingLeft.toFloat()
        val y = baseline.toFloat()
        canvas.save()
        for ((i,char) in text.withIndex()) {
            val c = char.toString()
            val charWidth = paint.measureText(c)
            canvas.drawText(c,x,y + offsets.getOrElse(i) { DEFAULT_OFFSET.toFloat() },paint)
            x += charWidth
        }
        canvas.restore()
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
