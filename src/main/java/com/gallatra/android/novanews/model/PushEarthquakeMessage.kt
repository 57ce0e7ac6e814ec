package com.gallatra.android.novanews.model

/** An earthquake push (earthquake_info); only time is set when the report could not be had. */
class PushEarthquakeMessage(
    val id: String = "",
    val place: String = "",
    val magnitude: String = "",
    val level: String = "",
    val depth: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val time: String = "",
)
