package app.callbacks

import android.view.View
import android.widget.PopupWindow

/** A popup's close button (RecommendNewsPop's is kind 4): the popup closes. */
class CloseClickListener(private val target: PopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.dismiss()
    }
}
