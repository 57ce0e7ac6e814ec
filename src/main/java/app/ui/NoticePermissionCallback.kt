/*
 * Reacts to the outcome of a notification-permission request made from a
 * NoticePermissionFloatingView. On grant it refreshes user properties, the push token and the
 * notification channels, marks the NOTICE_PERMISSION task, and logs the prompt's origin. In every
 * case it updates the token again, and it either updates user properties now or flags them for
 * later. onDenied, when passed true, stores an acceptance flag in MMKV, opens the system
 * notification settings, and launches openNoticeSettings on the activity's lifecycle scope.
 */
package app.ui

import app.util2.EventTracker
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView
import com.novanews.analysis.AnalysisState
import com.tencent.mmkv.MMKV
import app.coroutine.CoroutineLauncher
import app.notification.NotificationHelper
import permission.AdEventListener
import app.task.ActionType
import app.task.updateTaskItem

class NoticePermissionCallback(
    @JvmField val floatingView: NoticePermissionFloatingView
) : AdEventListener {
    override fun onGranted(permissions: ArrayList<Any>, isGranted: Boolean) {
        if (isGranted) {
            val application = NewsApplication.appContext
            EventTracker.updateUserProperties()
            FCMService.updateToken()
            NotificationHelper.createNotificationChannels(application)
            updateTaskItem(ActionType.NOTICE_PERMISSION, 0L)
            PermissionStatusEvent.checkNoticePermissonStatus()
            EventTracker.logEventWithParam("AllowNotice_Permission_Opened", "location", floatingView.from)
        }
        // This runs for both outcomes, so on grant the token update is requested twice.
        FCMService.updateToken()
        // Before analysis is initialized, the flag leaves the update to code that reads
        // needUpdateUserProperties.
        if (AnalysisState.initialized) {
            EventTracker.updateUserProperties()
        } else {
            NewsApplication.needUpdateUserProperties = true
        }
    }

    /**
     * This acts only on grant. It opens the app's notification settings and starts
     * openNoticeSettings on the activity's lifecycleScope, so the check ends with the activity.
     */
    override fun onDenied(permissions: ArrayList<Any>, isGranted: Boolean) {
        if (isGranted) {
            try {
                // A failure to write the flag is swallowed, so the settings screen still opens.
                MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
            } catch (e: Exception) {
                e.toString()
            }
            // Without a FragmentActivity context, nothing past the stored flag happens.
            val activity = floatingView.context as? FragmentActivity
            if (activity != null) {
                // The flag is set before startActivity, so it is already true when the app moves
                // to the background for the settings screen.
                AppLifecycleTracker.skipBackgroundTask = true
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                activity.startActivity(intent)
                // mask 3: default context and start mode
                CoroutineLauncher.launch(activity.lifecycleScope, null, null, { activity.openNoticeSettings(floatingView) }, 3)
            }
        }
    }
}
