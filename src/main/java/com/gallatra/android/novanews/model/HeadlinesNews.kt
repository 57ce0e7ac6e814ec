package com.gallatra.android.novanews.model

/** A row of the headlines_news table. */
class HeadlinesNews(val newsId: Long, val resId: Int) {
    var id: Long = 0
}
