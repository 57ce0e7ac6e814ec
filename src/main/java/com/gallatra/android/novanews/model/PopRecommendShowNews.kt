package com.gallatra.android.novanews.model

/** A row of the pop_recommend_news table. */
class PopRecommendShowNews(val newsId: Long, val scene: Int, var show: Int) {
    var id: Long = 0
}
