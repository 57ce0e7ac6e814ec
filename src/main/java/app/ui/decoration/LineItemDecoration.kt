package app.ui.decoration

import android.content.Context
import decoration.LineDividerDecoration

/** A divider line between rows, inset by [leftPadding] and [rightPadding] (the inset LineDividerDecoration draws at both ends). */
class LineItemDecoration(context: Context, lineHeight: Int, color: Int) : LineDividerDecoration(context, lineHeight, color) {
    var leftPadding: Int
        get() = margin
        set(value) {
            margin = value
        }
    var rightPadding: Int
        get() = margin
        set(value) {
            margin = value
        }
}
