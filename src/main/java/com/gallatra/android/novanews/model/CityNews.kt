package com.gallatra.android.novanews.model

/** A row of the city_news table. */
class CityNews(val newsId: Long, val cityName: String, val resId: Int) {
    var id: Long = 0
}
