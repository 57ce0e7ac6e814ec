/*
 * Relays a permission result to the caller: a denial only runs onComplete. On a grant, if
 * allGranted is true, it updates the NOTICE_PERMISSION task item with 0L and, unless
 * alreadyAccepted, stores acceptance in default MMKV. Any grant then launches a permission status
 * event on the background scope, reports or defers notification activity, and runs onComplete
 * last.
 */
package app.deeplink

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.task.ActionType
import app.task.updateTaskItem
import app.ui.fragmentactions.ExceptionRunnable
import com.gallatra.android.novanews.NewsApplication
import com.novanews.analysis.AnalysisConfig
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import permission.AdEventListener

/**
 * Callback pour la permission de notification.
 */
class PermissionCallback(
    private val alreadyAccepted: Boolean,
    private val onComplete: ExceptionRunnable
) : AdEventListener {
    override fun onDenied(
        permissions: java.util.ArrayList<Any>,
        doNotAskAgain: Boolean
    ) {
        onComplete.invoke()
    }

    override fun onGranted(
        permissions: java.util.ArrayList<Any>,
        allGranted: Boolean
    ) {
        if (allGranted) {
            updateTaskItem(ActionType.NOTICE_PERMISSION, 0L)
            if (!alreadyAccepted) {
                try {
                    MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
        NewsCoroutineScopes.backgroundScope.launch { PermissionStatusEvent.onPermissionStatusEvent() }
        if (AnalysisConfig.enabled) {
            EventTracker.reportNotificationActive()
        } else {
            // With analysis disabled nothing is reported here; the pending flag on NewsApplication
            // is set instead.
            NewsApplication.notificationPending = true
        }
        onComplete.invoke()
    }
}
