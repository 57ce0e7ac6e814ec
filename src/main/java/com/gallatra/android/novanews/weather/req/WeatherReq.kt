package com.gallatra.android.novanews.weather.req

class WeatherReq
