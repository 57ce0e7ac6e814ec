package com.gallatra.android.novanews.model

/** A row of the local_news table. */
class LocalNews(val newsId: Long, val resId: Int) {
    var id: Long = 0
}
