package app.util2

import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** Full-screen notifications (FsiPermissionDialog): Android lets an app show them only from its settings. */
object PermissionHelper {

    /** Opens the app's full-screen notification settings, else (no such page) its notification settings. */
    @JvmStatic
    fun openPermissionSettings(context: Context) {
        try {
            context.startActivity(settingsIntent(context, "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT").setData(Uri.parse("package:" + context.packageName)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(settingsIntent(context, Settings.ACTION_APP_NOTIFICATION_SETTINGS))
        }
    }

    /** Opens the settings only while notifications are off or full-screen ones not allowed. */
    @JvmStatic
    fun requestPermission(context: Context) {
        val fullScreenAllowed = Build.VERSION.SDK_INT < 34 ||
            context.getSystemService(NotificationManager::class.java)?.canUseFullScreenIntent() != false
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled() || !fullScreenAllowed) {
            openPermissionSettings(context)
        }
    }

    private fun settingsIntent(context: Context, action: String) = Intent(action).apply {
        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
