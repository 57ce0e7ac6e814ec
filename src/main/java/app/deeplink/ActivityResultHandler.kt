/*
 * One callback class serves two result launchers, and _name picks how the result is read. Value 0
 * handles the coarse-location permission result for the guide activity. Granting it stores a flag,
 * starts locating and moves on; a permanent denial falls back to the activity's denied path; any
 * other denial asks again. Any other value handles a return to PermissionAcceptAllDialog. There it
 * checks whether notifications are now enabled, and if so sets up channels and advances the
 * dialog's pager.
 */
package app.deeplink

import app.util2.EventTracker
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import com.tencent.mmkv.MMKV
import app.ui.binding.MainPagerBinding
import app.location.CityLocator
import app.notification.NotificationHelper

class ActivityResultHandler(
    private val activity: Any,
    private val _name: Int
) : ActivityResultCallback<Any> {
    /**
     * The cast of both the result and the activity depends on _name, so a launcher must be paired
     * with the matching value.
     */
    override fun onActivityResult(it: Any) {
        when (_name) {
            0 -> {
                val isGranted = it as Boolean
                val locationActivity = activity as NewGuideLocationActivity
                // Denied with no rationale to show (denied permanently) moves on without
                // location.
                if (ContextCompat.checkSelfPermission(
                        locationActivity, "android.permission.ACCESS_COARSE_LOCATION"
                    ) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(
                        locationActivity, "android.permission.ACCESS_COARSE_LOCATION"
                    )
                ) {
                    locationActivity.onPermissionDenied()
                } else {
                    // Reached when the permission is granted or a rationale can still be shown;
                    // only the granted case goes forward.
                    if (ContextCompat.checkSelfPermission(
                            locationActivity.applicationContext,
                            "android.permission.ACCESS_COARSE_LOCATION"
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        try {
                            // A failed write is swallowed so locating and navigation still happen.
                            MMKV.defaultMMKV().encode("location_permisson_key", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        CityLocator.startLocation(locationActivity)
                        locationActivity.navigateNext()
                    } else {
                        // Denied, but a rationale may be shown, so the permission is requested
                        // again.
                        locationActivity.requestCoarseLocation()
                    }
                }
            }
            else -> {
                val result = it as ActivityResult
                // The returned result is not inspected; the system's current notification setting
                // decides the outcome.
                val isOpen = (NewsApplication.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .areNotificationsEnabled()
                val dialog = activity as PermissionAcceptAllDialog
                // If notifications are still off, nothing happens and the pager stays where it is.
                if (isOpen) {
                    EventTracker.logEventWithTwoParams(
                            "AllowNotice_Permission_Opened",
                            "location",
                            "AllNotification"
                    )
                    FCMService.startChannel()
                    NotificationHelper.createNotificationChannels(NewsApplication.appContext)
                    EventTracker.reportNotificationActive()
                    // A null binding skips the page change; otherwise the pager moves to index 1.
                    val b = dialog.binding as MainPagerBinding?
                    b?.viewPager?.currentItem = 1
                }
            }
        }
    }
}
