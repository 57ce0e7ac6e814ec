package app.ui.action

import android.content.Intent
import android.provider.Settings
import app.util2.EventTracker
import app.notification.NotificationHelper
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import permission.AdEventListener

/**
 * Handles the result of the notification permission request made by [PermissionAcceptAllDialog].
 *
 * @property dialog The [PermissionAcceptAllDialog] that owns this listener.
 */
class AllowAllPermissionCallback(private val dialog: PermissionAcceptAllDialog) :
    AdEventListener {
    /**
     * Called when the permission is denied.
     *
     * When [doNotAskAgain] is `true`, the app's notification settings page is opened
     * through the dialog's settings launcher.
     *
     * @param permissions The denied permissions.
     * @param doNotAskAgain Whether the notification settings page should be opened.
     */
    override fun onDenied(
        permissions: ArrayList<Any>,
        doNotAskAgain: Boolean
    ) {
        // A plain denial does nothing; only this case sends the user to the system notification
        // settings page.
        if (doNotAskAgain) {
            val permissionLauncher = dialog.settingsLauncher
            // Without a settings launcher the denial is dropped and no page opens.
            if (permissionLauncher != null) {
                val application = NewsApplication.appContext
                // Set before the launch so it is already in place when the settings screen covers
                // the app.
                AppLifecycleTracker.skipBackgroundTask = true
                val intent = Intent().apply {
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, application.packageName)
                }
                permissionLauncher.launch(intent)
            }
        }
    }


    /**
     * Called when the permission is granted.
     *
     * Logs the event, initializes the push notification services and notification channels,
     * reports the notification status and moves the dialog's pager to its second page.
     *
     * @param permissions The granted permissions.
     * @param allGranted Not used.
     */
    override fun onGranted(
        permissions: ArrayList<Any>,
        allGranted: Boolean
    ) {
        val currentTracker = EventTracker
        currentTracker.logEventWithTwoParams("AllowNotice_Permission_Opened", "location", "AllNotification")
        FCMService.init()
        val application = NewsApplication.appContext
        NotificationHelper.createNotificationChannels(application)
        currentTracker.reportNotificationActive()
        // The adapter is refreshed before the page change so the pager moves using current data.
        dialog.binding?.viewPager?.adapter?.notifyDataSetChanged()
        // Index 1 is the second page, because pager indices start at 0.
        dialog.binding?.viewPager?.currentItem = 1
    }
}
