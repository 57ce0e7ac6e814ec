/*
 * Handles the result of the notification permission request for NoticePermissionNewDialog. On a
 * denial it either shows the dialog's notice helper again or closes the dialog. On a grant with
 * isBar set, it starts FCM, creates the notification channels, updates the task item, checks the
 * permission status, logs an analytics event and closes the dialog. After any grant it starts FCM
 * and either reports notification activity at once or marks it as pending.
 */
package app.ui.action

import app.util2.EventTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import com.novanews.analysis.AnalysisState
import app.notification.NotificationHelper
import permission.AdEventListener
import app.task.ActionType
import app.task.updateTaskItem
import java.util.ArrayList

class NoticePermissionCallback(val dialog: NoticePermissionNewDialog) : AdEventListener {

    override fun onDenied(permissions: ArrayList<Any>, isBar: Boolean) {
        if (isBar) {
            dialog.noticeHelper?.show()
        } else {
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun onGranted(permissions: ArrayList<Any>, isBar: Boolean) {
        if (isBar) {
            val application = NewsApplication.appContext
            FCMService.init()
            NotificationHelper.createNotificationChannels(application)
            updateTaskItem(ActionType.NOTICE_PERMISSION, 0L)
            PermissionStatusEvent.checkNoticePermissonStatus()
            EventTracker.instance.logEventWithTwoParams(
                "Notification_ABtest_New_Opened",
                "location",
                dialog.location()
            )
            dialog.dismissAllowingStateLoss()
        }
        // This runs on every grant, so when isBar is set FCMService.init is called twice.
        FCMService.init()
        // Report right away once analytics is ready, otherwise remember to report later
        if (AnalysisState.initialized) {
            EventTracker.instance.reportNotificationActive()
        } else {
            NewsApplication.notificationPending = true
        }
    }
}
