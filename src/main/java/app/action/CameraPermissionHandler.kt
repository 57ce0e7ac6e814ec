/*
 * On dialog dismissal, rechecks the camera permission for the host activity and opens the camera
 * only when it is granted.
 */
package app.action

import android.Manifest
import app.colors.DialogDismissListener
import app.permission.PermissionRequester
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity

class CameraPermissionHandler(var host: Any? = null) : DialogDismissListener {

    override fun dismiss() {
        val requestBlocks = arrayOf(
            Manifest.permission.CAMERA
        )
        // A null host, or one that is not a SelectPicActivity, throws ClassCastException here.
        val activity = host as SelectPicActivity
        val isgranted = PermissionRequester.isGranted(activity, *requestBlocks)
        if (isgranted) {
            SelectPicActivity.openCamera(activity)
        }
    }
}
