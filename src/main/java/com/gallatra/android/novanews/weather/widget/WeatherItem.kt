/*
 * Holds a weather figure row built from its inflated layout: setIndexValue writes the figure, and
 * showQaPopup builds a new popup from the current tip each time it is called, anchored below the
 * given view. showQaTip only forwards to it, so both open the same popup.
 */
package com.gallatra.android.novanews.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.binding.WeatherItemBinding
import com.gallatra.android.novanews.R

/** A weather figure's "?" icon: a click on it shows the figure's tip in a popup under the icon. */
class WeatherItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = WeatherItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read only when a popup is built, so a change shows from the next popup on; while left empty
     * the popup shows an empty text.
     */
    var tip: CharSequence = ""

    init {
        binding.qaIcon.setOnClickListener(app.util.DismissClickListener(this, 2))
    }

    fun showQaPopup(context: Context, anchor: View) {
        val text = TextView(context).apply {
            text = tip
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundColor(ContextCompat.getColor(context, R.color.weather_qa_tip_bg))
            setPadding(24, 16, 24, 16)
        }
        // The last argument makes the popup focusable, so it takes touches and back presses, and a
        // touch outside closes it.
        PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }.showAsDropDown(anchor)
    }

    /**
     * Same call as showQaPopup under another name.
     */
    fun showQaTip(context: Context, anchor: View) = showQaPopup(context, anchor)

    /** Shows the figure (CallbackDispatcher 10). */
    fun setIndexValue(value: String) {
        binding.indexValue.text = value
    }
}
