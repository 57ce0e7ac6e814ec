package location

import app.location.CityLocator
import com.gallatra.android.novanews.model.City

/** The city picked in the location chooser, by kind: 0 makes it the current city, as chosen by hand. */
class LocationCallbacks(val kind: Int) : (City) -> Unit {
    override fun invoke(city: City) {
        when (kind) {
            else -> CityLocator.updateCityIfNeeded(city, true, false)
        }
    }
}
