package com.gallatra.android.novanews.model

/** A row of the post_feed table. */
class PostFeed(val newsId: Long, val resId: Int) {
    var id: Long = 0
}
