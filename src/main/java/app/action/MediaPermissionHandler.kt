package app.action

import android.Manifest
import androidx.lifecycle.lifecycleScope
import app.colors.DialogDismissListener
import app.permission.PermissionRequester
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import kotlinx.coroutines.launch

class MediaPermissionHandler(val host: Any?) : DialogDismissListener {
    override fun dismiss() {
        // Without READ_MEDIA_IMAGES the activity finishes instead of loading images.
        val permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        val n = host as SelectPicActivity
        val isgranted = PermissionRequester.isGranted(n, *permissions)
        if (isgranted) {
            n.lifecycleScope.launch {
                n.loadImages()
            }
        } else {
            n.finish()
        }
    }
}
