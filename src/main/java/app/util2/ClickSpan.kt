/*
 * Colors and underlines a clickable stretch of text using a color resource that is resolved on
 * each redraw, and passes taps on it to the supplied callback.
 */
package app.util2

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

class ClickSpan(
    val callback: (view: View) -> Unit,
    val context: Context,
    private val colorResId: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        callback(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, colorResId)
        ds.isUnderlineText = true
    }
}
