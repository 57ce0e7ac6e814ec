package com.gallatra.android.novanews.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannableString
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.ExpandableTextAnimatorListener
import com.gallatra.android.novanews.R

/**
 * A text that shows its first [collapsedLines] lines with a "more" mark; a tap unfolds the whole
 * text, growing in height, and a second tap folds it again.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var collapsedLines = 3
    var collapsed = true
    var expanded = false
    var collapsedText: CharSequence = ""

    /** The whole text; setting it shows the view folded. */
    var originalText: CharSequence = ""
        set(value) {
            field = value
            collapsed = true
            expanded = false
            collapsedText = value
            text = value
            post { updateCollapsedText() }
        }

    init {
        setOnClickListener { toggle() }
    }

    fun setOriginalText(text: SpannableString) {
        originalText = text
    }

    /** Cuts the text after [collapsedLines] lines of the view's width and marks the cut. */
    fun updateCollapsedText() {
        val width = width - paddingLeft - paddingRight
        if (width <= 0) return
        val full = StaticLayout.Builder.obtain(originalText, 0, originalText.length, paint, width).build()
        if (full.lineCount <= collapsedLines) {
            collapsedText = originalText
        } else {
            val more = context.getString(R.string.expandable_more)
            val end = full.getLineEnd(collapsedLines - 1) - more.length - 1
            collapsedText = SpannableStringBuilder(originalText.subSequence(0, end.coerceAtLeast(0))).append(more)
        }
        if (collapsed) text = collapsedText
    }

    /** Folds or unfolds the text, animating the height; a text that fits stays as it is. */
    fun toggle() {
        if (collapsedText.length == originalText.length) return
        val startHeight = height
        collapsed = !collapsed
        text = if (collapsed) collapsedText else originalText
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        ValueAnimator.ofInt(startHeight, measuredHeight).apply {
            duration = 200
            addUpdateListener {
                layoutParams.height = it.animatedValue as Int
                requestLayout()
            }
            addListener(ExpandableTextAnimatorListener(this@ExpandableTextView))
            start()
        }
    }
}
