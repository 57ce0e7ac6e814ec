package app.ui.action

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The base of the app's bottom sheet dialogs. It counts the sheets that are showing, so that the task
 * dots stay shown while a sheet covers the page.
 */
open class SheetDialogBase : BottomSheetDialogFragment() {

    private var counted = false

    override fun onStart() {
        super.onStart()
        if (!counted) {
            counted = true
            showing++
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (counted) {
            counted = false
            showing--
        }
    }

    companion object {
        private var showing = 0

        @JvmStatic
        fun isShowing() = showing > 0

        /** A sheet is on top of the page while one is showing. */
        @JvmStatic
        fun isTop() = isShowing()
    }
}
