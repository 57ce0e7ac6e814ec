package app.ui.actions

import android.view.View
import com.gallatra.android.novanews.ui.dialog.AddTopNewsWidgetTipDialog

/** Clicks chosen by [kind]: 24 closes the top-news widget tip. */
class UiActionHandler(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            24 -> (target as AddTopNewsWidgetTipDialog).dismissAllowingStateLoss()
        }
    }
}
