package app.location

import analytics.AnalyticsLogger
import android.location.Location
import api.UserServiceHolder
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.req.LocationReq
import geolocation.PositionCallback
import kotlinx.coroutines.launch
import request.collectAll
import kotlin.jvm.internal.Ref

/**
 * Takes the position found by GPS or the network, asks the backend which city it lies in, and
 * makes that the current city. Ignored once the 5-second fallback has run.
 */
class CityLocationListener(
    private val locationTimeout: Ref.BooleanRef,
    private val locator: CityLocator,
    private val forceLocate: Boolean,
    private val callback: CityLocator.LocationCallback?,
) : PositionCallback {

    override fun onPositionChanged(location: Location) {
        if (locationTimeout.element) return
        locationTimeout.element = true
        NewsCoroutineScopes.backgroundScope.launch {
            val result = UserServiceHolder.collectAll {
                it.getCityByLocation(LocationReq(location.latitude, location.longitude))
            }
            val city = result.data?.data?.city
            if (city == null) {
                callback?.onError(-3, result.error?.message ?: "")
                return@launch
            }
            AnalyticsLogger.instance.logEventWithTwoParams("Sum_Location_Number", "Style", "GPS")
            val oldCity = CityLocator.getCurrentCity()
            val changed = CityLocator.isCityChanged(city.cityName, city.stateName)
            // A city the user picked by hand is only replaced when the caller forces it or agrees.
            if (changed && !forceLocate && CityLocator.isLocationModifiedFromMy()) {
                callback?.onCityChanged(oldCity, city)
            } else {
                locator.handleCityChanged(forceLocate, city)
                callback?.onCityLocated(changed, city)
            }
        }
    }
}
