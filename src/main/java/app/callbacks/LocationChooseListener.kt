/*
 * Receives CityLocator results for a LocationSettingFragment. An error only refreshes the city
 * state. A located city updates the location and then the city state. A changed city clears the
 * stored GPS city and shows both cities in a dialog whose pick goes to CallbackDispatcher kind 3.
 */
package app.callbacks

import app.util2.PreferenceStore
import app.dispatch.CallbackDispatcher
import app.location.CityLocator
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

class LocationChooseListener(private val fragment: LocationSettingFragment) : CityLocator.LocationCallback {
    override fun onError(errorCode: Int, msg: String) {
        fragment.updateCityState()
    }

    override fun onCityChanged(city1: City, city2: City) {
        //有切换结果后，重置gps定位结果
        PreferenceStore.putValue(null, "key_gps_location_city")
        val dialog = LocationChooseDialog().apply {
            setCities(city1, city2)
            // The picked city is passed to app.dispatch.CallbackDispatcher kind 3 with this fragment.
            onCitySelected = CallbackDispatcher(fragment, 3)::invoke
        }
        // Showing the dialog on the child fragment manager ties it to this fragment, and no tag is
        // given.
        dialog.show(fragment.childFragmentManager, null)
    }

    /**
     * Both the changed flag and the city are ignored, because the fragment reloads its own state.
     */
    override fun onCityLocated(changed: Boolean, city: City) {
        fragment.run {
            updateLocation()
            updateCityState()
        }
    }
}
