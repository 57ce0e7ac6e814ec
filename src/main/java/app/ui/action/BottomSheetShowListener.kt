/*
 * Makes a bottom sheet dialog open fully expanded when it is shown, by setting the behavior state
 * of its sheet container.
 */
package app.ui.action

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val sheetDialog = dialogInterface as BottomSheetDialog
        val findViewById = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        if (findViewById != null) {
            // 3 is BottomSheetBehavior.STATE_EXPANDED; if the container is missing, the dialog
            // keeps its default state.
            BottomSheetBehavior.from(findViewById).state = 3
        }
    }
}
