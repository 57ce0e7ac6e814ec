package listener

import android.graphics.Bitmap
import app.notification.NotificationHelper
import com.gallatra.android.novanews.model.FcmPush

/** Hands on the sender's loaded photo, or, when it could not be had, an avatar drawn from the push's title. */
class AvatarLoadListener(val kind: Int, val push: FcmPush, val callback: (Bitmap?) -> Any?) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap == null) NotificationHelper.loadUserAvatar(push.userId, push.title, callback) else callback(bitmap)
    }
}
