package com.gallatra.android.novanews.model

/** A row of the search_news table. */
class SearchNews(val newsId: Long, val searchKey: String, val linkUrl: String, val resId: Int) {
    var id: Long = 0
}
