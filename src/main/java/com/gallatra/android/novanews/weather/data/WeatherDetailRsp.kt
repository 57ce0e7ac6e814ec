package com.gallatra.android.novanews.weather.data

/** The backend's weather of a place: now, by hour from this hour on, by day from today, and its alerts. */
data class WeatherDetailRsp(
    val current: WeatherInfo? = null,
    val hourly: List<WeatherInfo>? = null,
    val daily: List<WeatherInfo>? = null,
    val alerts: List<WeatherAlert>? = null,
)

/** A weather warning of a place; start and end in seconds, md5 identifies its text. */
data class WeatherAlert(
    val title: String = "",
    val desc: String = "",
    val md5: String = "",
    val start: Long = 0,
    val end: Long = 0,
) {
    fun isExpired(): Boolean = end * 1000 < System.currentTimeMillis()
}
