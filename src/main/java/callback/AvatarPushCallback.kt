package callback

import android.graphics.Bitmap
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.core.push.task.showCommentPushCoroutine
import com.gallatra.android.novanews.model.FcmPush
import kotlinx.coroutines.launch

/** Shows an interactive push (a reply, mention or like) once the sender's avatar is loaded. */
class AvatarPushCallback(val push: FcmPush, val messageType: String, val task: PushNotifyTask) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        NewsCoroutineScopes.backgroundScope.launch { showCommentPushCoroutine(push, messageType, bitmap, task) }
    }
}
