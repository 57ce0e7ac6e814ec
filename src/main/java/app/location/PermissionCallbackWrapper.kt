package app.location

import com.gallatra.android.novanews.model.City

/** Hands a locate's outcome on to [inner]; a failure is also told to every screen as a LocationEvent. */
class PermissionCallbackWrapper(private val inner: CityLocator.LocationCallback?) : CityLocator.LocationCallback {

    override fun onCityLocated(cityChanged: Boolean, city: City) {
        inner?.onCityLocated(cityChanged, city)
    }

    override fun onCityChanged(oldCity: City, newCity: City) {
        inner?.onCityChanged(oldCity, newCity)
    }

    override fun onError(code: Int, msg: String) {
        CityLocator.sendLocationEvent(code, msg)
        inner?.onError(code, msg)
    }
}
