// Stand-in for the geolocator plugin's permission check (com.baseflow geolocator, not served),
// over Android's own permission state.
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.baseflow.geolocator.errors.PermissionUndefinedException

object LocationPermissionChecker {
    private val foreground = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The location permission the app holds; throws when its manifest asks for none. */
    fun checkLocationPermission(context: Context): LocationPermission {
        val declared = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        if (foreground.none { it in declared }) throw PermissionUndefinedException()
        val granted = { name: String -> context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED }
        return when {
            foreground.none(granted) -> LocationPermission.denied
            granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> LocationPermission.always
            else -> LocationPermission.whileInUse
        }
    }
}
