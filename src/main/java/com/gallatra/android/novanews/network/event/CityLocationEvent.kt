package com.gallatra.android.novanews.network.event

import app.util2.EventTracker

/** Reports the city that a locate or the user's choice made current. */
object CityLocationEvent {
    fun onEvent(lng: Double, lat: Double, cityName: String, adminCode: String, stateName: String) =
        EventTracker.logEventWithParams(
            "Location_City", "City", cityName, "Admin", adminCode, "State", stateName, "Lat", "$lat", "Lng", "$lng"
        )
}
