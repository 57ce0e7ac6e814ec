package com.gallatra.android.novanews.weather.data

// WeatherMain's shown texts in the property form its callers read them in.

val WeatherMain.tempDes: String get() = getTempDes()
val WeatherMain.maxTempDes: String get() = getMaxTempDes()
val WeatherMain.minTempDes: String get() = getMinTempDes()
val WeatherMain.maxTempWithUnit: String get() = getMaxTempWithUnit()
val WeatherMain.minTempWithUnit: String get() = getMinTempWithUnit()
val WeatherMain.dewPointDes: String get() = getDewPointDes()
val WeatherMain.rangTempDesOneUnit: String get() = getRangTempDesOneUnit()
