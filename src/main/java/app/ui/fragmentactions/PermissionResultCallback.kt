/*
 * Reacts to the outcome of a location permission request made from a LocalFragment, using the
 * extra value and news list captured at construction.
 */
package app.ui.fragmentactions

import permission.AdEventListener
import app.location.CityLocator
import app.location.PermissionCallbackWrapper
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

/**
 * Location permission result for [LocalFragment].
 */
class PermissionResultCallback(
    private val fragment: LocalFragment,
    private val extra: Any,
    private val newsList: List<NewsModel>
) : AdEventListener {
    override fun onGranted(permissions: ArrayList<Any>, allPermissionGranted: Boolean) {
        // A full grant opens the located-city settings screen, while a partial grant falls back to
        // showing the captured local news.
        if (allPermissionGranted) {
            LocalSettingActivity.Companion.start(fragment.requireActivity(), LocationSettingFragment.LocationSettingFrom.Located_City)
        } else {
            fragment.showLocalNews(extra, newsList)
        }
    }

    override fun onDenied(permissions: ArrayList<Any>, anyDenyPermissionNoAsk: Boolean) {
        // On denial, position updates are still started, with a wrapper built around null.
        CityLocator().startPositionUpdates(fragment.requireActivity(), false, PermissionCallbackWrapper(null))
    }
}
