package app.ui

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.SearchTextSwitcher

/** Makes the text views that the header's search switcher turns between: one line, grey. */
class MenuAction(private val switcher: SearchTextSwitcher) : ViewSwitcher.ViewFactory {
    override fun makeView(): View = TextView(switcher.context).apply {
        maxLines = 1
        gravity = Gravity.CENTER_VERTICAL
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.home_text))
    }
}
