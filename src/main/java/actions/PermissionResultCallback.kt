package actions

import android.Manifest
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.permission.PermissionRequester
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog

/** Back from the app's settings: with the photos permission granted, the photos ask closes. */
class PermissionResultCallback(private val dialog: ReadMediaImagesPermissionDialog) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val context = dialog.context ?: return
        if (PermissionRequester.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)) dialog.dismissAllowingStateLoss()
    }
}
