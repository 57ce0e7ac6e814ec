package app.notice

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import analytics.AnalyticsLogger
import app.permission.PermissionRequester
import permission.AdEventListener

/**
 * Turns the app's notifications on for a page: asks Android where it still can, else opens the
 * app's notification settings; when the reader comes back to [host] with notifications on,
 * [onEnabled] runs and [abTag] (if set) is logged with [location].
 */
class NoticeHelper(
    private val context: Context,
    private val onEnabled: (Any?) -> Any?,
    private val location: String,
    private val host: FragmentCallback,
) {
    var abTag: String? = null
    private var waitingForSettings = false

    init {
        host.fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && waitingForSettings) {
                waitingForSettings = false
                if (isEnabled()) enabled()
            }
        })
    }

    private fun isEnabled() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    private fun enabled() {
        abTag?.let { AnalyticsLogger.logEventWithTwoParams(it, "location", location) }
        onEnabled(true)
    }

    /** Opens the app's notification settings; coming back with notifications on runs [onEnabled]. */
    fun show() {
        if (isEnabled()) return enabled()
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            waitingForSettings = true
        } catch (e: ActivityNotFoundException) {
            e.toString()
        }
    }

    /** Asks Android for the notification permission; once it will not ask again, the settings open. */
    fun requestPermission() {
        if (isEnabled()) return enabled()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return show()
        PermissionRequester(host.fragment.activity).apply {
            addPermission(Manifest.permission.POST_NOTIFICATIONS)
            request(object : AdEventListener {
                override fun onGranted(permissions: ArrayList<Any?>, allGranted: Boolean) {
                    if (allGranted) enabled()
                }

                override fun onDenied(permissions: ArrayList<Any?>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) show()
                }
            })
        }
    }

    /** The notices' "open" tap (ClickEventHandler, ClickDispatcher 1): the notifications are asked for. */
    fun track() = requestPermission()
    fun onNoticeOpen() = requestPermission()
}
