package com.gallatra.android.novanews.model

/** A row of the follow_news table. */
class FollowNews(val newsId: Long, val mediaId: Int, val resId: Int) {
    var id: Long = 0
}
