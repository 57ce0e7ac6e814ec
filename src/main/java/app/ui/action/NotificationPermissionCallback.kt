package app.ui.action

import android.content.Intent
import android.provider.Settings
import app.util2.EventTracker
import app.notification.NotificationHelper
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptNotificationDialog
import permission.AdEventListener

/**
 * Handles the notification permission result for PermissionAcceptNotificationDialog. Granting logs
 * the event and sets up push and channels without changing the dialog.
 */
class NotificationPermissionCallback(private val dialog: PermissionAcceptNotificationDialog) :
    AdEventListener {

    /**
     * Called when the permission is denied.
     *
     * When [doNotAskAgain] is `true`, the app's notification settings page is opened
     * through the dialog's permission launcher.
     *
     * @param permissions The denied permissions.
     * @param doNotAskAgain Whether the notification settings page should be opened.
     */
    override fun onDenied(
        permissions: ArrayList<Any>,
        doNotAskAgain: Boolean
    ) {
        // Only a denial with doNotAskAgain opens the settings page, and a missing launcher drops
        // it.
        if (doNotAskAgain) {
            val permissionLauncher = dialog.permissionLauncher
            if (permissionLauncher != null) {
                val application = NewsApplication.appContext
                // Set before the launch so it is in place when the settings screen covers the app.
                AppLifecycleTracker.skipBackgroundTask = true
                val intent = Intent().apply {
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, application.packageName)
                }
                permissionLauncher.launch(intent)
            }
        }
    }

    override fun onGranted(
        permissions: ArrayList<Any>,
        allGranted: Boolean
    ){
        val currentTracker = EventTracker
        // "OnlyNotification" marks this flow in the logged event, and allGranted is not read.
        currentTracker.logEventWithTwoParams("AllowNotice_Permission_Opened", "location", "OnlyNotification")
        FCMService.init()
        val application = NewsApplication.appContext
        NotificationHelper.createNotificationChannels(application)
        currentTracker.reportNotificationActive()
    }
}
