/*
 * Waits 200 ms, then starts a coroutine in the activity's lifecycleScope that polls every 200 ms
 * until the system reports notifications as enabled. It then reports and logs the change,
 * subscribes to topics, creates notification channels, updates the notice-permission task,
 * rechecks the status and hides the floating view. The suspend function itself returns as soon as
 * that coroutine is launched.
 */
package app.ui

import android.app.NotificationManager
import android.content.Context

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView

import app.util2.EventTracker

import app.notification.NotificationHelper
import app.task.ActionType
import app.task.updateTaskItem

import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend inline fun FragmentActivity.openNoticeSettings(floatingView: NoticePermissionFloatingView) {
    delay(200)
    lifecycleScope.launch {
        // If notifications are never enabled, the loop keeps running until lifecycleScope is
        // cancelled when the activity is destroyed, because delay is cancellable.
        while(!(NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()){
            delay(200)
        }
        // Runs once notifications are enabled.
        val appContext =  NewsApplication.appContext
        
        val instance = EventTracker
        instance.reportNotificationActive()
        FCMService.subscribeTopics()
        NotificationHelper.createNotificationChannels(appContext)
        updateTaskItem(ActionType.NOTICE_PERMISSION, 0L)
        PermissionStatusEvent.checkNoticePermissonStatus()
        
        instance.logEventWithTwoParams(
            "AllowNotice_Permission_Opened", 
            "location", floatingView.from
        )
        floatingView.isVisible= false    
        // Cancels the scope this block runs in.
        cancel()
    }

}
