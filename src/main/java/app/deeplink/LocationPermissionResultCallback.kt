/*
 * Handles the return from a launched activity by ignoring its result and checking the
 * coarse-location permission directly. When the permission is granted, it logs an event and
 * locates unless the city was chosen manually.
 */
package app.deeplink

import app.util2.EventTracker
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import app.location.CityLocator

class LocationPermissionResultCallback(private val activity: NewGuideLocationActivity) : ActivityResultCallback<Any> {
    override fun onActivityResult(it: Any) {
        it as ActivityResult
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            EventTracker.logEventWithTwoParams("Location_Permission_Opened", "location", "CityChoose")
            CityLocator.locateIfNotManual(activity)
        }
        // Runs whether or not the permission was granted.
        CityLocator.startLocation(activity)
    }
}
