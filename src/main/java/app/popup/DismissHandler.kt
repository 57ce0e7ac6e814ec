/*
 * On dismiss, sets the activity's status bar to the colour held in popupRef; then, if the popup
 * has a holder, marks it not showing, clears its current entry and asks it to show the next one.
 */
package app.popup

import android.widget.PopupWindow
import app.util2.ViewUtils
import java.util.Objects
import kotlin.jvm.internal.Ref

class DismissHandler(
    private val popup: DeepLinkNewsPop,
    private val popupRef: Ref.IntRef
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        ViewUtils.setStatusBarColor(popup.activity, popupRef.element)
        popup.popupHolder?.let { overlay ->
            overlay.showing = false
            Objects.toString(overlay.current)
            overlay.current = null
            overlay.showNext()
        }
    }
}
