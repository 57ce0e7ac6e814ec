package com.gallatra.android.novanews.weather.data

class WeatherInfo
