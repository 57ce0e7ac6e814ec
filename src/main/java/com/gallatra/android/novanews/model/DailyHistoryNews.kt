package com.gallatra.android.novanews.model

/** A row of the daily_history_news table. */
class DailyHistoryNews(val newsId: Long, val dailyTime: Long, val resId: Int) {
    var id: Long = 0
}
