package com.gallatra.android.novanews.model

/** A row of the top_news table. */
class TopNews(val newsId: Long, val resId: Int, val scene: Int = 0) {
    var id: Long = 0
}
