package analytics

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link in a text, drawn in [color] without an underline, that runs [onClick]. */
class ClickableColorSpan(private val color: Int, private val onClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = onClick()

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
