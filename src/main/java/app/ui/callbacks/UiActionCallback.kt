package app.ui.callbacks

import android.view.View
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.ui.dialog.AddTrendsWidgetTipDialog

/** Clicks chosen by [kind]: 26 is the trends widget tip's "more widgets", the guide to adding one by hand. */
class UiActionCallback(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            26 -> {
                val dialog = target as AddTrendsWidgetTipDialog
                DeskWidgetHelper.openWidgetGuide(dialog.requireActivity(), DeskWidgetHelper.DeskWidgetSource.GoogleTrend)
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
