// Stand-in for the geolocator plugin's location client (com.baseflow geolocator, not served): one
// position from Android's own LocationManager, through the network or GPS provider.
package geolocation

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import android.location.LocationListener
import android.os.Looper

fun interface PositionCallback {
    fun onPositionChanged(location: Location)
}

fun interface PositionErrorCallback {
    fun onError(code: Int, msg: String)
}

class LocationManager {
    private var system: android.location.LocationManager? = null
    private var listener: LocationListener? = null

    /**
     * Asks for one position and hands it to [onPosition], or reports [onError] when no provider is
     * on. This stand-in always uses Android's LocationManager, whatever [forceAndroidManager] says.
     */
    @SuppressLint("MissingPermission")
    fun locate(activity: Activity, forceAndroidManager: Boolean, onPosition: PositionCallback, onError: PositionErrorCallback) {
        stop()
        val manager = activity.getSystemService(android.location.LocationManager::class.java)!!
        val provider = listOf(android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) }
        if (provider == null) {
            onError.onError(-3, "location services are off")
            return
        }
        val single = LocationListener { location ->
            stop()
            onPosition.onPositionChanged(location)
        }
        system = manager
        listener = single
        manager.requestLocationUpdates(provider, 0L, 0f, single, Looper.getMainLooper())
    }

    fun stop() {
        listener?.let { system?.removeUpdates(it) }
        listener = null
        system = null
    }
}
