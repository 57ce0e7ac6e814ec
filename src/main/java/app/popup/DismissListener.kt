/*
 * Runs when a popup closes. It first puts back the popup's savedStatusBarColor, then resets the
 * popup's holder. For NewsDetailActivity the color is restored only when pendingRestore is set,
 * and the detail view is refreshed either way.
 */
package app.popup

import android.widget.PopupWindow
import analytics.DensityUtil
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

class DismissListener(val popup: BasePopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val target = popup.activity
        if (target is NewsDetailActivity) {
            if (target.pendingRestore) {
                target.restoreStatusBarColor(
                    target,
                    popup.savedStatusBarColor,
                )
                target.refreshNewsDetail()
            } else {
                target.refreshNewsDetail()
            }
        }
        else {
            DensityUtil.setStatusBarColor(
                popup.activity,
                popup.savedStatusBarColor,
            )
        }

        // A null holder skips the reset; otherwise showing and current are cleared before
        // dismissAll runs.
        popup.popupHolder?.let {
            it.showing = false
            it.current.toString()
            it.current = null
            it.dismissAll()
        }
    }
}
