package com.gallatra.android.novanews.network.req

/** Asks the backend which city a position lies in. */
data class LocationReq(val lat: Double, val lon: Double)
