package app.util2

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * KeyboardVisibilityHelper's layout listener: on each layout it measures how much of the content
 * view's window the soft keyboard covers, and reports a change of shown/hidden with that height.
 */
class NewsViewModel(private val helper: KeyboardVisibilityHelper) : ViewTreeObserver.OnGlobalLayoutListener {
    private var visible = false

    override fun onGlobalLayout() {
        val root = helper.contentView.rootView
        val frame = Rect().also { helper.contentView.getWindowVisibleDisplayFrame(it) }
        val keyboardHeight = root.height - frame.bottom
        val shown = keyboardHeight > root.height / 5
        if (shown != visible) {
            visible = shown
            helper.onVisibilityChanged?.invoke(keyboardHeight, shown)
        }
    }
}
