package com.gallatra.android.novanews.weather.data

/** The unit weather is shown in: 0 shows the stored Fahrenheit values, any other value Celsius. */
object WeatherConst {
    var weatherUnitF = 0
        private set

    fun changeUnit(unit: Int) {
        weatherUnitF = unit
    }

    fun getUnit(): String = if (weatherUnitF == 0) "\u2109" else "\u2103"

    val unit: String
        @JvmName("unit") get() = getUnit()
}
