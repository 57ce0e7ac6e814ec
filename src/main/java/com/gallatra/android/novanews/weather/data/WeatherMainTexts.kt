package com.gallatra.android.novanews.weather.data

// WeatherMain's texts under the property names that Kotlin callers read them by.

val WeatherMain.tempDes: String get() = getTempDes()
val WeatherMain.rangTempDesOneUnit: String get() = getRangTempDesOneUnit()
val WeatherMain.maxTempWithUnit: String get() = getMaxTempWithUnit()
val WeatherMain.minTempWithUnit: String get() = getMinTempWithUnit()
val WeatherMain.dewPointDes: String get() = getDewPointDes()
