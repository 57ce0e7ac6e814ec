package com.gallatra.android.novanews.model

/** A row of the today_news table. */
class TodayNews(val newsId: Long, val group: Int, val resId: Int) {
    var id: Long = 0
}
