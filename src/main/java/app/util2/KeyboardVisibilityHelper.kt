/*
 * Registers NewsViewModel, built with this helper, as a global layout listener on contentView as
 * soon as the helper is constructed.
 */
package app.util2

import android.view.View

class KeyboardVisibilityHelper(val contentView: View) {
    val layoutListener = NewsViewModel(this)
    /**
     * Callback taking keyboard height and visibility; it stays null until a caller assigns it.
     */
    var onVisibilityChanged: ((keyboardHeight: Int, visible: Boolean) -> Unit)? = null

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
}
