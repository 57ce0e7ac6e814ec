package app.callbacks

import android.content.Context
import android.content.IntentFilter
import android.graphics.Path
import android.view.View
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.g_2
import com.optimobi.ads.optActualAd.ad.ActualAdInterstitial
import com.optimobi.ads.optActualAd.impl.AdCallback
import fo.ContextHolder
import app.task.PrefKey
import app.task.Prefs
import j6.PathUtils
import app.location.CityLocator
import app.location.LocationResultCallback
import mg.InstallReceiver
import ng.ListenerRegistry
import ng.RegistryProvider
import ol.AdEvent
import app.util2.LocationPermissionTracker
import rh.AdEventListener
import callbacks.ActivityTask
import app.ui.action.ActivityCallback
import z5.PathTransform
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/** The location permission callbacks' other name (LocationSettingFragment's city choice). */
typealias DelegatingCallback = Dispatchers

/**
 * Which type `target` must be depends on the interface the caller uses: ActualAdInterstitial for
 * the ad callbacks, an ArrayList of PathTransform for applyTrimPaths, a Constructor for construct,
 * a ContextHolder for provide, and a fragment or activity for the permission callbacks. Any other
 * pairing fails with ClassCastException at the cast.
 */
class Dispatchers(@JvmField val target: Any?, @JvmField val mode: Int) :
    AdEventListener, ObjectConstructor<Any>, AdCallback, RegistryProvider {

    /** Holds an empty list of path transforms. */
    constructor() : this(ArrayList<Any?>(), 6)

    private fun handleResult(permissions: ArrayList<*>, isGranted: Boolean) {
    }

    /**
     * Each ad callback forwards unchanged to the same-named notify method on the target.
     */
    override fun onEcpmReceived(ecpm: Double) {
        (target as ActualAdInterstitial).notifyEcpm(ecpm)
    }

    override fun onRequestStart(code: Int) {
        (target as ActualAdInterstitial).notifyRequestStart(code)
    }

    override fun onAdLoadFailed(code: Int, platformCode: Int, message: String?) {
        (target as ActualAdInterstitial).notifyLoadFailed(code, platformCode, message)
    }

    override fun onAdClicked() {
        (target as ActualAdInterstitial).notifyClicked()
    }

    override fun onAdImpression() {
        (target as ActualAdInterstitial).notifyImpression()
    }

    override fun onAdLoaded() {
        (target as ActualAdInterstitial).notifyLoaded()
    }

    override fun onRevenuePaid(revenue: Double) {
        (target as ActualAdInterstitial).notifyRevenue(revenue)
    }

    override fun onBidPrice(price: Double) {
        (target as ActualAdInterstitial).notifyBidPrice(price)
    }

    override fun onAdShown() {
        (target as ActualAdInterstitial).notifyShown()
    }

    /** Applies every visible trim transform to the path, last one first. */
    fun applyTrimPaths(path: Path) {
        val transforms = target as ArrayList<*>
        for (i in transforms.size - 1 downTo 0) {
            // Null entries and hidden transforms are skipped without affecting the others.
            val transform = transforms[i] as PathTransform?
            if (transform != null && !transform.hidden) {
                // Start and end are scaled by 100 and offset by 360 before trimming. For example,
                // start 25, end 75 and offset 90 become 0.25, 0.75 and 0.25.
                PathUtils.applyTrimPath(
                    path,
                    transform.start.floatValue() / 100.0f,
                    transform.end.floatValue() / 100.0f,
                    transform.offset.floatValue() / 360.0f
                )
            }
        }
    }

    override fun onDenied(permissions: ArrayList<*>, doNotAskAgain: Boolean) {
        // Mode 0 ignores a denial. Every other mode expects a LocationGuideActivity.
        when (mode) {
            0 -> {}
            else -> (target as LocationGuideActivity).onLocationDenied()
        }
    }

    /** Creates a new instance through the no-argument constructor. */
    override fun construct(): Any {
        val constructor = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            // The constructor's own exception is unwrapped so it becomes the cause, not the
            // reflection wrapper.
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    override fun onAdStatusChanged(status: Int, reason: Int) {
        (target as ActualAdInterstitial).notifyStatusChanged(status, reason)
    }

    override fun onAdClosed() {
        val ad = target as ActualAdInterstitial
        // Listeners are told about the close before destroy() runs on the ad.
        ad.notifyClosed()
        ad.destroy()
    }

    override fun onLoadEvent(event: AdEvent?) {
        (target as ActualAdInterstitial).notifyLoadEvent(event)
    }

    override fun onRequestEnd(code: Int) {
        (target as ActualAdInterstitial).notifyRequestEnd(code)
    }

    override fun onAdRetry(count: Int) {
        (target as ActualAdInterstitial).notifyRetry(count)
    }

    override fun onAdCompleted() {
        (target as ActualAdInterstitial).notifyCompleted()
    }

    override fun onShowEvent(event: AdEvent?) {
        (target as ActualAdInterstitial).notifyShowEvent(event)
    }

    override fun onGranted(permissions: ArrayList<*>, allGranted: Boolean) {
        val owner = target
        when (mode) {
            0 -> {
                try {
                    // Only a full grant updates the tracker and resets the stored value to 0. The
                    // location lookup still runs on a partial grant.
                    if (allGranted) {
                        LocationPermissionTracker.instance.onLocationGranted()
                        Prefs.putLong(PrefKey.LOCATION_PERMISSION, 0L)
                    }
                    val fragment = owner as LocationSettingFragment
                    val activity = fragment.requireActivity()
                    val callback = LocationSettingCallback(fragment)
                    CityLocator().startPositionUpdates(activity, false, LocationResultCallback(callback))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            else -> {
                val activity = owner as LocationGuideActivity
                try {
                    if (allGranted) {
                        LocationPermissionTracker.instance.onLocationGranted()
                        Prefs.putLong(PrefKey.LOCATION_PERMISSION, 0L)
                    }
                    val loading = activity.binding.llBottomLoading
                    loading.visibility = View.VISIBLE
                    activity.requestLocation(ActivityTask(activity, 13), ActivityCallback(activity, 5))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onAdOpened() {
        (target as ActualAdInterstitial).notifyOpened()
    }

    override fun onAdShowFailed(code: Int, platformCode: Int, message: String?) {
        (target as ActualAdInterstitial).notifyShowFailed(code, platformCode, message)
    }

    override fun onAdExpired(code: Int) {
        (target as ActualAdInterstitial).notifyExpired(code)
    }

    /** Builds the receiver that follows app update install status broadcasts. */
    override fun provide(): Any {
        val context = ((target as ContextHolder).source as g_2).n as Context
        // Each call builds a new registry and receiver. Nothing is cached between calls.
        return InstallReceiver(
            ListenerRegistry("AppUpdateListenerRegistry"),
            IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"),
            context
        )
    }
}
