package app.util2

import android.Manifest
import android.app.Activity
import android.os.Build
import app.deeplink.PermissionCallback
import app.permission.PermissionRequester
import app.ui.fragmentactions.ExceptionRunnable
import com.tencent.mmkv.MMKV

/** Asks a new install for the notification permission on the splash (Android 13 and later ask at run time). */
class SplashPermissionRequester {
    fun requestPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < 33) return
        val accepted = MMKV.defaultMMKV().decodeBool("KEY_HAS_ACCEPT_PERMISSION", false)
        PermissionRequester(activity).permission(Manifest.permission.POST_NOTIFICATIONS)
            .request(PermissionCallback(accepted, ExceptionRunnable(null, 0)))
    }
}
