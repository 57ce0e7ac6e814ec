package com.gallatra.android.novanews.network.req

import com.gallatra.android.novanews.model.City

/** The city a position lies in; null when the backend knows none there. */
data class CityLocationResponse(val city: City?)
