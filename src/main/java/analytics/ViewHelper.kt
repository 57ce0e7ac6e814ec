package analytics

import android.view.View
import app.util2.DateUtils
import app.util2.ViewUtils

/** ViewUtils' click under the name NoticePermissionFloatingView calls. */
object ViewHelper {
    fun setOnClickAction(view: View?, action: (View) -> Any?) = ViewUtils.setOnClick(view, action = action)
}

/** DateUtils under the name NoticePermissionFloatingView calls. */
typealias DateHelper = DateUtils
