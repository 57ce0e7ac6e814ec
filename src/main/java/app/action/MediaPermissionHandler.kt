/*
 * Handles a permission dialog's dismissal by rechecking image-read access for the host activity,
 * then either loading its images or closing it.
 */
package app.action

import android.Manifest
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.colors.DialogDismissListener
import app.permission.PermissionRequester
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import kotlinx.coroutines.launch

class MediaPermissionHandler(val host: Any?) : DialogDismissListener {
    override fun dismiss() {
        // Without the media read permission the activity finishes instead of loading images.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 (API 33), image access is checked with READ_MEDIA_IMAGES; older
            // versions check READ_EXTERNAL_STORAGE.
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        val n = host as SelectPicActivity
        val isgranted = PermissionRequester.isGranted(n, *permissions)
        if (isgranted) {
            // lifecycleScope cancels the image load if the activity is destroyed first.
            n.lifecycleScope.launch {
                n.loadImages()
            }
        } else {
            n.finish()
        }
    }
}
