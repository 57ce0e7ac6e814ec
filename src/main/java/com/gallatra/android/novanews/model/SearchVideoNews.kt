package com.gallatra.android.novanews.model

/** A row of the search_video_news table. */
class SearchVideoNews(val newsId: Long, val searchKey: String, val resId: Int) {
    var id: Long = 0
}
