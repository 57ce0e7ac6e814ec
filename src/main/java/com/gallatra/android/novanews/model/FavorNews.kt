package com.gallatra.android.novanews.model

/** A row of the favor_news table. */
class FavorNews(val newsId: Long, val type: Int) {
    var id: Long = 0
}
