package com.gallatra.android.novanews.model

/** A row of the foryou_news table. */
class ForyouNews(val newsId: Long, val group: Int, val resId: Int) {
    var id: Long = 0
}
