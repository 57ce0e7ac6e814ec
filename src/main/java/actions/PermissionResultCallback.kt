/*
 * Runs when the user returns from the app's settings: it checks the photos permission that fits
 * the OS version and closes the dialog only once that permission is granted.
 */
package actions

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.permission.PermissionRequester
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog

/** Back from the app's settings: with the photos permission granted, the photos ask closes. */
class PermissionResultCallback(private val dialog: ReadMediaImagesPermissionDialog) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A dialog that is no longer attached has no context, so nothing is checked.
        val context = dialog.context ?: return
        if (PermissionRequester.isGranted(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)) dialog.dismissAllowingStateLoss()
    }
}
