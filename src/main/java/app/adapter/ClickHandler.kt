package app.adapter

import android.view.View
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog

/** Clicks of the dialogs' views, by kind: 12 the photos ask's animation (asks), 14 the image share's close. */
class ClickHandler(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            12 -> (target as ReadMediaImagesPermissionDialog).requestPermission()
            14 -> (target as ShareImageToDialog).dismissAllowingStateLoss()
        }
    }
}
