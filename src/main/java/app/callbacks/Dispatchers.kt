/*
 * Routes location-permission results either to a settings fragment or to a guide activity,
 * depending on the mode stored with the untyped target. A denial is forwarded only on the activity
 * path. On a grant, both paths report activation and mark the location-permission task only when
 * every permission was granted. They then start locating regardless: the fragment path through a
 * CityLocator with a city-choice listener, and the activity path by showing its bottom loading
 * view and calling requestLocation.
 */
package app.callbacks

import android.view.View
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import app.task.ActionType
import app.task.updateTaskItem
import app.location.CityLocator
import app.location.PermissionCallbackWrapper
import app.util2.EventTracker
import permission.AdEventListener
import callbacks.CallbackDispatcher as ActivityTask
import app.ui.action.UiActionDispatcher as ActivityCallback

/** The location permission callbacks' other name (LocationSettingFragment's city choice). */
typealias DelegatingCallback = Dispatchers

/**
 * The permission callbacks of LocationSettingFragment (mode 0) and LocationGuideActivity (other
 * modes). (The merged ad SDK, Lottie, Gson and Play Core callbacks are left out.)
 */
class Dispatchers(@JvmField val target: Any?, @JvmField val mode: Int) :
    AdEventListener {

    /** Holds an empty list of path transforms. */
    constructor() : this(ArrayList<Any?>(), 6)

    private fun handleResult(permissions: ArrayList<*>, isGranted: Boolean) {
    }

    /**
     * The cast sits outside any try, so a target that is not a LocationGuideActivity throws from
     * here to whoever dispatched the result.
     */
    override fun onDenied(permissions: ArrayList<*>, doNotAskAgain: Boolean) {
        when (mode) {
            0 -> {}
            else -> (target as LocationGuideActivity).onLocationDenied()
        }
    }

    /**
     * owner is read once, and each branch casts it to the type its mode expects.
     */
    override fun onGranted(permissions: ArrayList<*>, allGranted: Boolean) {
        val owner = target
        when (mode) {
            0 -> {
                // Everything in this branch, including the cast and requireActivity, which throws
                // if the fragment is not attached, is caught and only printed. A failure therefore
                // leaves the fragment without a location request and without any error reaching
                // the caller.
                try {
                    if (allGranted) {
                        EventTracker.reportLocationActive()
                        updateTaskItem(ActionType.LOCATION_PERMISSION, 0L)
                    }
                    val fragment = owner as LocationSettingFragment
                    val activity = fragment.requireActivity()
                    val callback = LocationChooseListener(fragment)
                    // Locating starts even when allGranted is false, so a partial grant still
                    // triggers position updates. Only the report and the task update above require
                    // a full grant.
                    CityLocator().startPositionUpdates(activity, false, PermissionCallbackWrapper(callback))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Unlike mode 0, this cast is outside the try, so a wrong target type propagates
                // instead of being printed.
                val activity = owner as LocationGuideActivity
                try {
                    if (allGranted) {
                        EventTracker.reportLocationActive()
                        updateTaskItem(ActionType.LOCATION_PERMISSION, 0L)
                    }
                    val loading = activity.binding.llBottomLoading
                    // The loading view is shown before requestLocation is called, so it is already
                    // visible while the request runs. If requestLocation throws, the catch only
                    // prints the error and the view stays visible.
                    loading.visibility = View.VISIBLE
                    activity.requestLocation(ActivityTask(activity, 13), ActivityCallback(activity, 5))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

}
