/*
 * Reports a failed locate at most once for each timeout flag: the first call sets the flag, and
 * any later call returns at once.
 */
package app.location

import android.app.Activity
import geolocation.PositionErrorCallback
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/** Reports a failed locate to the caller while its activity is still open. */
class CityLocationCallback(
    private val locationTimeout: Ref.BooleanRef,
    private val activity: WeakReference<Activity>,
    locator: CityLocator,
    forceLocate: Boolean,
    private val callback: CityLocator.LocationCallback?,
) : PositionErrorCallback {

    override fun onError(code: Int, msg: String) {
        if (locationTimeout.element) return
        locationTimeout.element = true
        // The callback is skipped when the activity is gone or finishing, but the flag stays set
        // either way.
        if (activity.get()?.isFinishing == false) callback?.onError(code, msg)
    }
}
