package app.guide

import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import permission.AdEventListener

/** The location guide's permission answer: once granted the device is located, refused the city is chosen by hand. */
class ActivityResultHelper(val activity: LocationGuideActivity) : AdEventListener {
    override fun onGranted(permissions: ArrayList<Any?>, allGranted: Boolean) {
        if (allGranted) activity.onLocationGranted()
    }

    override fun onDenied(permissions: ArrayList<Any?>, doNotAskAgain: Boolean) = activity.onLocationDenied()
}
