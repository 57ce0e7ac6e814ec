/*
 * Reacts to a permission event by launching a permission-result job and a push-task job on the IO
 * scope, then checks whether system notifications are enabled. If they are and this was already
 * reported, it stops; otherwise it refreshes push state and the FCM token.
 */
package app.push.notify

import android.app.NotificationManager
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.service.FCMService
import kotlinx.coroutines.launch
import notice.NotificationEnabledJob
import permission.PermissionRequest
import prefs.NotificationPrefs
import core.AppScope

class PushNotifyCallback(@JvmField val task: PushNotifyTask) : PermissionRequest.Callback { override fun onEvent(event: PermissionRequest.Event) {
        val scope = AppScope.ioScope
        scope.launch(block = PermissionResultJob(2, null))
        scope.launch(block = PushTaskResultJob(task, null))
        // When notifications are off, the enabled job is skipped, but the state update and token
        // refresh below still run.
        if ((NewsApplication.appContext.getSystemService("notification") as NotificationManager).areNotificationsEnabled()) {
            if (NotificationPrefs.isEnabledReported(NewsApplication.appContext)) {
                return
            }
            scope.launch(block = NotificationEnabledJob(2, null))
        }
        NewsApplication.updatePushState()
        FCMService.refreshToken()
    }
}
