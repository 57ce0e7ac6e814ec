package com.gallatra.android.novanews.model

/** A row of the offline_news table. */
class OfflineNews(val newsId: Long, val resId: Int) {
    var id: Long = 0
}
